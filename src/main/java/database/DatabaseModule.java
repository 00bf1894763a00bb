package database;

import android.content.Context;

import androidx.room.Room;

import com.drasafen.screen.data.db.AppDatabase;

/**
 * Provides the app's Room database. The app reads and writes it on the main thread in many places,
 * so main-thread queries are allowed.
 */
public class DatabaseModule {
    /** The database file name, also used to check for and remove the file. */
    public static final String DATABASE_NAME = "screen.db";

    public AppDatabase provideDatabase(Context context) {
        return Room.databaseBuilder(context, AppDatabase.class, DATABASE_NAME)
                .allowMainThreadQueries()
                .build();
    }
}
