/*
 * Holds no fields, so an instance carries nothing beyond its type.
 */
package app.event;

public class OssDownloadFinishedEvent {

    public OssDownloadFinishedEvent(boolean flag, String first, String second, String third) {

    }
}
