package database;

import android.content.Context;

import com.drasafen.screen.data.db.AppDatabase;

/**
 * Factory for DatabaseModule.provideDatabase, as the component calls it.
 */
public final class DatabaseModuleFactory {
    private DatabaseModuleFactory() {
    }

    public static AppDatabase provideDatabase(DatabaseModule module, Context context) {
        return module.provideDatabase(context);
    }
}
