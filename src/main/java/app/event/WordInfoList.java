/*
 * Keeps the given WordInfo ArrayList by reference, so changes through either reference show in
 * both.
 */
package app.event;

import com.prinerex.creation.model.CreationSourceData;

import java.util.ArrayList;

public class WordInfoList {
    public ArrayList<CreationSourceData.WordInfo> list;

    public WordInfoList(ArrayList<CreationSourceData.WordInfo> list) {
        this.list = list;
    }
}
