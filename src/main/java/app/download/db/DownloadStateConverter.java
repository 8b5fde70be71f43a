/*
 * Stores DownloadState as its constant name and reads it back with valueOf, so renaming an enum
 * constant makes existing rows fail to load with IllegalArgumentException.
 */
package app.download.db;

import com.prinerex.common.download.model.DownloadState;

import org.greenrobot.greendao.converter.PropertyConverter;

public class DownloadStateConverter implements PropertyConverter<DownloadState, String> {
    @Override public DownloadState convertToEntityProperty(String databaseValue) {
        return DownloadState.valueOf(databaseValue);
    }

    @Override public String convertToDatabaseValue(DownloadState downloadState) {
        return downloadState.name();
    }
}
