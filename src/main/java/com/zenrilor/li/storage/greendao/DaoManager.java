package com.zenrilor.li.storage.greendao;

import android.content.Context;

/**
 * Holds the application context for the app's database. No table is read or written yet.
 */
public class DaoManager {

    private static final DaoManager INSTANCE = new DaoManager();

    private Context mContext;

    public static DaoManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }
}
