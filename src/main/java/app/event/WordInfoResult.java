/*
 * Pairs one CreationSourceData.WordInfo with a success flag, both public fields set at
 * construction.
 */
package app.event;

import com.prinerex.creation.model.CreationSourceData;

public class WordInfoResult {
    public CreationSourceData.WordInfo word;
    public boolean success;


    public WordInfoResult(CreationSourceData.WordInfo info, boolean result) {
        this.word = info;
        this.success = result;
    }
}
