/*
 * Row for one word in a book source, tied to its BookSource by sourceId; BookSource.getWords loads
 * these rows through the word DAO by that id. Text, pinyin, meaning, sound, example and word id
 * are plain strings with no checks or derived values.
 */
package app.download.db;

public class BookSourceWord {
    /**
     * Must equal the owning BookSource.id, or the word is not returned by that source's getWords.
     */
    public String sourceId;
    public String word;
    public String pinyin;
    public String meaning;
    public String sound;
    public String example;
    public String wordId;

    public BookSourceWord(String sourceId, String word, String pinyin, String meaning, String sound, String example, String wordId) {
        this.sourceId = sourceId;
        this.word = word;
        this.pinyin = pinyin;
        this.meaning = meaning;
        this.sound = sound;
        this.example = example;
        this.wordId = wordId;
    }

    public String getWordId() {
        return wordId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSound() {
        return sound;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getExample() {
        return example;
    }

    public String getWord() {
        return word;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public void setWord(String word) {
        this.word = word;
    }

    /**
     * Leaves every field null; fill it through the setters.
     */
    public BookSourceWord() {
    }
}
