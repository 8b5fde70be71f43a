/*
 * libopencv_java3: stand-in for the OpenCV Java library that ImageProcess loads before its own.
 * libimageProcess-lib does its image work itself and calls nothing here, so the library only
 * has to be there for System.loadLibrary("opencv_java3") to succeed.
 */
typedef int opencv_java3_stand_in;
