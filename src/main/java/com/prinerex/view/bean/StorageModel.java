package com.prinerex.view.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * The recorded writing of a copybook, saved as JSON with these field names: the canvas it was
 * written on and, under works, one entry "word" + index per character (1-based) holding its
 * stroke count, brush and strokes ("Stroke1" ... as lists of StoragePoint).
 */
public class StorageModel {
    public int    version;
    public int    playbackType;
    public String backgroudImage;
    public int    wordCount;
    public int    canvasSize;
    public float  deviceXdpi;
    public float  deviceYdpi;
    public Map<String, Object> works = new HashMap<>();

    public StorageModel(int version, int playbackType, String backgroudImage, int wordCount) {
        this.version = version;
        this.playbackType = playbackType;
        this.backgroudImage = backgroudImage;
        this.wordCount = wordCount;
    }

    public Map getWorks() {
        return works;
    }

    @SuppressWarnings("unchecked")
    public void setWorks(Map works) {
        this.works = works;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    public void setCanvasSzie(int canvasSize) {
        this.canvasSize = canvasSize;
    }

    public void setDeviceXdpi(float deviceXdpi) {
        this.deviceXdpi = deviceXdpi;
    }

    public void setDeviceYdpi(float deviceYdpi) {
        this.deviceYdpi = deviceYdpi;
    }

    /**
     * Stores (or replaces) the character at index.
     */
    public void addNewWord(Map wordData, int index) {
        if (works == null) works = new HashMap<>();
        works.put("word" + index, wordData);
    }

    public void removeWord(int index) {
        if (works != null) works.remove("word" + index);
    }
}
