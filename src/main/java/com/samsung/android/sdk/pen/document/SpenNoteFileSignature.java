/*
 * Locks and unlocks a note file with a handwritten signature, linking pen stroke objects to a
 * native recognition engine and to native file routines. The two-argument constructor, isLocked
 * and verifySignature each load the native library first. A failed load is retried on the next
 * call, and a success is cached in a static flag. Strokes become engine touch points with cleaned
 * timestamps. They are then either registered on the instance's engine, whose model lock writes
 * into the file, or verified against signature data read back from the file. unlock and the static
 * verifySignature both read that stored data, verify it, and map native error codes to
 * IOException, SpenUnsupportedTypeException or SpenInvalidPasswordException.
 */
package com.samsung.android.sdk.pen.document;

import android.content.Context;
import android.graphics.PointF;

import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.pen.util.SpenError;
import com.samsung.recognitionengine.Signature;
import com.samsung.recognitionengine.SignatureEngine;
import com.samsung.recognitionengine.Stroke;
import com.samsung.recognitionengine.TouchPoint;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The class which support creating the signature object and locking/unlocking the SpenNoteFile.
 * The signature engine library is loaded from '/data/data/[PACKAGENAME]/lib' if it exists there,
 * otherwise from the default library path.\n
 * \n'[PACKAGENAME]' is the package name returned by Spen.getSpenPackageName().
 */

public class SpenNoteFileSignature {
    /**
     * Minimum registration count that lock demands. Once the count reaches this value, register no
     * longer treats an unchanged count as a failure.
     */
    public static final int SIGNATURE_REGISTRATION_MAX = 3;
    public static final String SIGNATURE_LIBRARY_NAME = "SPenRecognitionNRRSignature";
    /**
     * Shared by all instances and set only after a load succeeds, so a failed attempt is retried
     * on the next call.
     */
    public static boolean flagLoadLibrary = false;
    public Context mContext = null;
    public String mFilePath = null;
    public SignatureEngine mEngine = null;
    /**
     * False until resetRegister runs. register checks it to reset the engine's registration state
     * before the first signature is added.
     */
    public boolean mInitFlag = false;
    public native static String NoteFileSignature_getSignatureData(String sdkPath, String filePath);
    public native static boolean NoteFileSignature_isLocked(String filePath);
    public native static boolean NoteFileSignature_lock(String sdkPath, String filePath, String signatureData);
    public native static boolean NoteFileSignature_unlock(String sdkPath, String filePath, String modelData);
    /**
     * Leaves the engine, context and path null and does not load the library.
     */
    public SpenNoteFileSignature() {
    }
    /**
     * Tries the copy in the package's lib directory first, then the default library path. Returns
     * false only when the fallback load throws an Exception or UnsatisfiedLinkError.
     */
    public static boolean loadSignatureLibrary() {
        if (flagLoadLibrary) {
            return true;
        }

        // Absolute path of a copy in the package's private lib directory, built from the base name
        // as lib<name>.so.
        String signatureLibPath = "/data/data/" + Spen.getSpenPackageName()
                + "/lib/lib" + SIGNATURE_LIBRARY_NAME + ".so";
        File file = new File(signatureLibPath);
        if (file.exists()) {
            boolean loadSuccess = false;
            // Both failure kinds are only printed, so control falls through to the default-path
            // load below.
            try {
                System.load(signatureLibPath);
                loadSuccess = true;
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (loadSuccess) {
                flagLoadLibrary = true;
                return true;
            }
        }

        try {
            // Resolved by base name through the default library path. Only the outcome of this
            // load decides the return value.
            System.loadLibrary(SIGNATURE_LIBRARY_NAME);
            flagLoadLibrary = true;
            return true;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Adds each converted stroke to a new Signature, in input order. Argument checks and their
     * exceptions come from convertSpenObjectStrokesToTouchPoints.
     */
    public static Signature convertSpenObjectStrokesToSignature(List<SpenObjectBase> spenObjectStrokes) {
        Signature signature = new Signature();
        List<Stroke> tempList = convertSpenObjectStrokesToTouchPoints(spenObjectStrokes);
        for (Stroke s : tempList) {
            signature.add(s);
        }
        return signature;
    }
    /**
     * Builds one engine Stroke per input object, in input order. Each point gets its position,
     * pressure, orientation, tilt and a cleaned timestamp. prevTimestamp carries across strokes,
     * so the first point of a later stroke is clamped against the last kept timestamp of the
     * stroke before it.
     */
    public static List<Stroke> convertSpenObjectStrokesToTouchPoints(List<SpenObjectBase> spenObjectStrokes) {
        List<Stroke> list = new ArrayList<Stroke>(spenObjectStrokes.size());
        // Starts below any real timestamp, so the first point of the first stroke keeps its own
        // value.
        int prevTimestamp = Integer.MIN_VALUE;
        for (SpenObjectBase strokeObject : spenObjectStrokes) {
            // Any object whose type is not 1 aborts the whole conversion before the cast below,
            // even if earlier objects converted fine.
            if (strokeObject.getType() != 1) {
                throw new IllegalArgumentException("An object which is not an SpenObjectStroke is included");
            }
            SpenObjectStroke strokeObj = (SpenObjectStroke) strokeObject;
            // The point count sets the loop length. Pressures and timestamps are indexed by the
            // same i, so each array must be at least this long.
            int count = strokeObj.getPoints().length;
            Stroke s = new Stroke();
            PointF[] points = strokeObj.getPoints();
            float[] pressures = strokeObj.getPressures();
            int[] timestamps = strokeObj.getTimeStamps();
            float[] orientations = strokeObj.getOrientations();
            float[] tilts = strokeObj.getTilts();
            // Every point needs an orientation and a tilt, so a stroke lacking either array
            // rejects the whole input.
            if (orientations == null || tilts == null) {
                throw new IllegalArgumentException("The informations for this stroke is not enough.");
            }
            for (int i = 0; i < count; ++i) {
                TouchPoint touchPoint = new TouchPoint();
                touchPoint.setPoint(new com.samsung.recognitionengine.PointF(points[i].x, points[i].y));
                touchPoint.setPressure(pressures[i]);
                touchPoint.setOrientation(orientations[i]);
                touchPoint.setTilt(tilts[i]);
                int timestamp = timestamps[i];
                // Skip points that jump more than a second away from the previous timestamp
                if (i != 0) {
                    // The first point of each stroke is never dropped. A dropped point leaves
                    // prevTimestamp unchanged. With prev 100, a point at 1200 (gap 1100) is
                    // dropped, and a following point at 150 (gap 50) is kept.
                    int stampInterval = timestamp - prevTimestamp;
                    if (Math.abs(stampInterval) > 1000) {
                        continue;
                    }
                }
                // Keep timestamps non-decreasing
                if (timestamp < prevTimestamp) {
                    // Clamped to the last kept value without moving it. With prev 500, a point at
                    // 480 gets timestamp 500, and the next point is still compared with 500.
                    touchPoint.setTimestamp(prevTimestamp);
                } else {
                    touchPoint.setTimestamp(timestamp);
                    prevTimestamp = timestamp;
                }
                s.add(touchPoint);
            }
            // The stroke is added even when all its later points were dropped or it had no points
            // at all.
            list.add(s);
        }
        return list;
    }
    /**
     * Checks strokes against a locked file without changing the file, and returns the stored
     * signature data on a match. That data is read through the native layer, with the app's files
     * directory as the SDK path. A fresh SignatureEngine then does the verification.
     */
    public static String verifySignature(Context context, String filePath, ArrayList<SpenObjectBase> signature) throws IOException,
            SpenInvalidPasswordException,
            SpenUnsupportedTypeException {
        if (!loadSignatureLibrary()) {
            throw new IllegalStateException("Signature Engine library is not loaded.");
        }
        if (signature == null) {
            throw new IllegalArgumentException("signature is null");
        }
        String sdkPath = context.getFilesDir().getAbsolutePath();
        String signatureData = NoteFileSignature_getSignatureData(sdkPath, filePath);
        if (signatureData == null) {
            // A null result is resolved by the error code. Code 11 becomes IOException, 13 becomes
            // SpenUnsupportedTypeException, and any other code is reported as a file not locked by
            // signature.
            int errorno = SpenError.getError();
            if (errorno == 11) {
                throw new IOException();
            } else if (errorno == 13) {
                throw new SpenUnsupportedTypeException("E_UNSUPPORTED_TYPE : [" + filePath
                        + "] does not correspond to the SPD file format");
            } else {
                throw new SpenInvalidPasswordException
                        ("E_INVALID_PASSWORD : the file isn't locked by signature.");
            }
        } else {
            SignatureEngine engine = new SignatureEngine();
            // Strokes are converted only after the stored data is read, so file errors are
            // reported before stroke errors.
            if (engine.verify(signatureData, convertSpenObjectStrokesToSignature(signature))) {
                return signatureData;
            } else {
                throw new SpenInvalidPasswordException("E_INVALID_PASSWORD : the signature is wrong");
            }
        }
    }
    /**
     * Check the file is locked or not.
     * @param filePath The location of the SpenNoteFile
     * @return true if the file is locked.
     */
    public static boolean isLocked(String filePath) {
        // A load failure surfaces as IllegalStateException rather than as a false result.
        if (!loadSignatureLibrary()) {
            throw new IllegalStateException("Signature Engine library is not loaded.");
        }
        return NoteFileSignature_isLocked(filePath);
    }
    /**
     * Creates the SpenNoteFileSignature.
     * @param context the context of your application
     * @param filePath the location of the SpenNoteFile
     */
    public SpenNoteFileSignature(Context context, String filePath) {
        // Arguments are checked before the library loads, so null arguments fail with
        // IllegalArgumentException even when the library is missing.
        if (context == null || filePath == null) {
            throw new IllegalArgumentException("context or filePath is null");
        }
        if (!loadSignatureLibrary()) {
            throw new IllegalStateException("Signature Engine library is not loaded.");
        }
        // Each instance owns its engine, so registrations are not shared between instances, and
        // lock writes this engine's model.
        mEngine = new SignatureEngine();
        mContext = context;
        mFilePath = filePath;
    }
    /**
     * Set signature.\n
     * @param signature Signature object for SpenNoteFile.
     */
    public void register(ArrayList<SpenObjectBase> signature) throws IllegalArgumentException {
        // The first call on an instance resets the engine's registration state through
        // resetRegister; later calls skip the reset.
        if (!mInitFlag) {
            resetRegister();
        }
        // The reset runs before this null check, so a first call with null still marks the
        // instance as initialized.
        if (signature == null) {
            throw new IllegalArgumentException("signature is null");
        }
        // The count taken before registering shows whether an accepted call added nothing. For
        // example, if the count stays at 1 after registering, the call throws. Once the count has
        // reached SIGNATURE_REGISTRATION_MAX (3), an unchanged count is accepted without error.
        int count = mEngine.getRegisteredCount();
        if (!mEngine.signatureRegister(convertSpenObjectStrokesToSignature(signature))) {
            throw new IllegalArgumentException("fail to register the signature");
        } else if (count == mEngine.getRegisteredCount()
                && count < SIGNATURE_REGISTRATION_MAX) {
            throw new IllegalArgumentException("fail to register the signature");
        }
    }
    /**
     * Reset signature
     */
    public void resetRegister() {
        // Can be called directly to discard earlier registrations and start over. It sets
        // mInitFlag so that register does not reset again.
        mEngine.initRegister();
        mInitFlag = true;
    }
    /**
     * Get signature registration count
     * @return the number of registered signatures
     */
    public int getRegisteredCount() {
        return mEngine.getRegisteredCount();
    }
    /**
     * Lock the SpenNoteFile.\n
     * The signature must be set before locking.
     * @throws java.io.IOException the file could not be read or written.
     * @throws com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException Incorrect file format.
     */
    public void lock() throws IOException, SpenUnsupportedTypeException {
        // With fewer than SIGNATURE_REGISTRATION_MAX registrations, the file is never touched.
        if (mEngine.getRegisteredCount() < SIGNATURE_REGISTRATION_MAX) {
            throw new IllegalStateException("Registered signatures are not enough.");
        }
        // The engine's model, built from the registrations, goes to the native lock call along
        // with the app's files directory path.
        String modelData = mEngine.getModel();
        boolean result = NoteFileSignature_lock(mContext.getFilesDir().getAbsolutePath(), mFilePath, modelData);
        if (!result) {
            // Error 11 maps to IOException and 13 to SpenUnsupportedTypeException. Any other code
            // goes to SpenError.ThrowUncheckedException, which reads the error again rather than
            // reusing errorno.
            int errorno = SpenError.getError();
            if (errorno == 11) {
                throw new IOException();
            } else if (errorno == 13) {
                throw new SpenUnsupportedTypeException
                        ("E_UNSUPPORTED_TYPE : [" + mFilePath + "] does not correspond to the SPD file format");
            } else {
                SpenError.ThrowUncheckedException(SpenError.getError());
            }
        }
    }
    /**
     * Unlock the SpenNoteFile.
     * @param signature the signature of SpenNoteFile
     * @throws java.io.IOException the path of file is wrong
     * @throws com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException Incorrect file format
     * @throws com.samsung.android.sdk.pen.document.SpenInvalidPasswordException the signature is wrong
     */
    public void unlock(ArrayList<SpenObjectBase> signature) throws IOException,
            SpenInvalidPasswordException,
            SpenUnsupportedTypeException {
        // Unlike verifySignature, this uses the instance's engine and path. After a match, it asks
        // the native layer to unlock the file.
        if (signature == null) {
            throw new IllegalArgumentException("signature is null");
        }
        String sdkPath = mContext.getFilesDir().getAbsolutePath();
        String signatureData = NoteFileSignature_getSignatureData(sdkPath, mFilePath);
        if (signatureData == null) {
            // Same mapping as verifySignature: missing stored data with an unrecognized code is
            // reported as a file not locked by signature.
            int errorno = SpenError.getError();
            if (errorno == 11) {
                throw new IOException();
            } else if (errorno == 13) {
                throw new SpenUnsupportedTypeException("E_UNSUPPORTED_TYPE : [" + mFilePath
                        + "] does not correspond to the SPD file format");
            } else {
                throw new SpenInvalidPasswordException
                        ("E_INVALID_PASSWORD : the file isn't locked by signature.");
            }
        } else {
            if (!mEngine.verify(signatureData, convertSpenObjectStrokesToSignature(signature))) {
                throw new SpenInvalidPasswordException("E_INVALID_PASSWORD : the signature is wrong");
            } else {
                // Passes the stored signature data read above, not the engine model that lock
                // wrote.
                boolean result = NoteFileSignature_unlock(sdkPath, mFilePath, signatureData);
                if (!result) {
                    // Failures after a successful verify add code 17, which maps to a
                    // wrong-signature SpenInvalidPasswordException. Unknown codes go to
                    // SpenError.ThrowUncheckedException.
                    int errorno = SpenError.getError();
                    if (errorno == 11) {
                        throw new IOException();
                    } else if (errorno == 13) {
                        throw new SpenUnsupportedTypeException
                                ("E_UNSUPPORTED_TYPE : [" + mFilePath + "] does not correspond to the SPD file format");
                    } else if (errorno == 17) {
                        throw new SpenInvalidPasswordException
                                ("E_INVALID_PASSWORD : the signature is wrong");
                    } else {
                        SpenError.ThrowUncheckedException(SpenError.getError());
                    }
                }
            }
        }
    }
    
}
