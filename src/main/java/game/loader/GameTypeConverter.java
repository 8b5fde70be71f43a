/*
 * Stores a GameType as its enum constant name and reads it back with valueOf, which throws for a
 * name with no matching constant.
 */
package game.loader;

import com.prinerex.common.gameLoader.GameType;

import org.greenrobot.greendao.converter.PropertyConverter;

public class GameTypeConverter implements PropertyConverter<GameType, String> {

    @Override public GameType convertToEntityProperty(String databaseValue) {
        return GameType.valueOf(databaseValue);
    }

    @Override public String convertToDatabaseValue(GameType entityProperty) {
        return entityProperty.name();
    }
}
