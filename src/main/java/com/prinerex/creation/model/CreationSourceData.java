/*
 * Holds a searched character with its image variants. Each variant (WordInfo) and its stroke
 * images (StrokeInfo) are Parcelable, so a list of them can travel in a Bundle; the outer holder
 * is not Parcelable itself.
 */
package com.prinerex.creation.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One searched character of a source book (path: the character, title: the source id) with its
 * image variants. The editor gets the chosen WordInfo list in a Bundle and keeps it in drafts.
 */
public class CreationSourceData {
    public String title;
    public String path;
    public List<WordInfo> words;

    public static class WordInfo implements Parcelable {
        public String word;
        public String wordCode;
        public String imagePath;
        /**
         * Declared as ArrayList rather than List so that it matches the type createTypedArrayList
         * returns when the list is read back.
         */
        public ArrayList<StrokeInfo> strokes;

        public WordInfo() {
        }

        /**
         * Reads the fields in the exact order writeToParcel writes them: word, wordCode,
         * imagePath, then strokes. Changing one order without the other shifts every later field.
         */
        protected WordInfo(Parcel in) {
            word = in.readString();
            wordCode = in.readString();
            imagePath = in.readString();
            // A null strokes list is written as a marker and read back as null, so a variant
            // without strokes stays null rather than becoming an empty list.
            strokes = in.createTypedArrayList(StrokeInfo.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(word);
            dest.writeString(wordCode);
            dest.writeString(imagePath);
            dest.writeTypedList(strokes);
        }

        @Override
        public int describeContents() {
            // The object holds no file descriptors, so there are no content flags to report.
            return 0;
        }

        /**
         * Android rebuilds WordInfo objects through this static field, which must be named
         * CREATOR.
         */
        public static final Creator<WordInfo> CREATOR = new Creator<WordInfo>() {
            @Override
            public WordInfo createFromParcel(Parcel in) {
                return new WordInfo(in);
            }

            @Override
            public WordInfo[] newArray(int size) {
                return new WordInfo[size];
            }
        };
    }

    /** One stroke image of a variant: strokeData is the image file of the stroke. */
    public static class StrokeInfo implements Parcelable {
        public String strokeName;
        public String strokePath;
        public String strokeCode;
        public String strokeData;

        public StrokeInfo() {
        }

        /**
         * Uses the same order as writeToParcel: strokeName, strokePath, strokeCode, strokeData.
         */
        protected StrokeInfo(Parcel in) {
            strokeName = in.readString();
            strokePath = in.readString();
            strokeCode = in.readString();
            strokeData = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(strokeName);
            dest.writeString(strokePath);
            dest.writeString(strokeCode);
            dest.writeString(strokeData);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<StrokeInfo> CREATOR = new Creator<StrokeInfo>() {
            @Override
            public StrokeInfo createFromParcel(Parcel in) {
                return new StrokeInfo(in);
            }

            @Override
            public StrokeInfo[] newArray(int size) {
                return new StrokeInfo[size];
            }
        };
    }
}
