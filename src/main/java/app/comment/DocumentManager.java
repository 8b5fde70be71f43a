/*
 * Wraps one StorageModel document and a separate word map, and loads and saves the model through
 * FontDataCodec. The model stays null until loadDocument or resetDocument fills it. Until then the
 * editing setters quietly do nothing, and saveDocument deletes the target file instead of writing
 * it. wordMap is filled on its own, either from the current model by serializeWords or from a JSON
 * string by parseWords.
 */
package app.comment;

import com.prinerex.view.bean.StorageModel;
import com.google.gson.Gson;

import app.image.FontDataCodec;

import java.io.File;
import java.util.Map;

public class DocumentManager {
    public StorageModel storageModel;
    public Map wordMap;

    public static DocumentManager createDocument() {
        return new DocumentManager();
    }

    public void setDeviceDpi(float xDpi, float yDpi) {
        if (this.storageModel != null) {
            this.storageModel.setDeviceXdpi(xDpi);
            this.storageModel.setDeviceYdpi(yDpi);
        }
    }

    /**
     * Replaces any current model outright, so edits that were not saved are lost.
     */
    public void loadDocument(String path) {
        this.storageModel = FontDataCodec.loadStorageModel(path);
    }

    public void setWordCount(int count) {
        if (this.storageModel != null) {
            this.storageModel.setWordCount(count);
        }
    }

    public void resetDocument() {
        this.storageModel = new StorageModel(1, 1, "0", 90);
    }

    public void setCanvasSize(int size) {
        if (this.storageModel != null) {
            this.storageModel.setCanvasSzie(size);
        }
    }

    /**
     * With a model present, the model is written through FontDataCodec and any exception
     * propagates to the caller. With no model, an existing file at path is removed, so a later
     * load finds nothing there.
     */
    public void saveDocument(String path) throws Exception {
        if (this.storageModel != null) {
            FontDataCodec.saveStorageModel(this.storageModel, path);
            return;
        }

        if (new File(path).exists()) {
            new File(path).delete();
        }
    }

    /**
     * The index is passed through unchecked, so its valid range is whatever
     * StorageModel.addNewWord accepts.
     */
    public void addWord(int index, Map wordData) {
        if (this.storageModel != null) {
            this.storageModel.addNewWord(wordData, index);
        }
    }

    public StorageModel getStorageModel() {
        return this.storageModel;
    }

    public void removeWord(int index) {
        if (this.storageModel != null) {
            this.storageModel.removeWord(index);
        }
    }

    /**
     * Turns the model into Gson JSON and then into FontDataCodec's map form. On any exception the
     * stack trace is printed and wordMap keeps its previous value.
     */
    public void serializeWords() {
        try {
            this.wordMap = FontDataCodec.parseFontInfoMap(new Gson().toJson(this.storageModel));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike serializeWords, this leaves the model untouched and lets exceptions from the codec
     * propagate.
     */
    public void parseWords(String json) {
        this.wordMap = FontDataCodec.loadFontInfoMap(json);
    }

    public Map getWords() {
        return this.wordMap;
    }
}
