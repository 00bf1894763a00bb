package com.drasafen.screen.model.db;

import com.google.gson.annotations.SerializedName;

/**
 * A design of a default playlist: a DesignList with its own row key in the DefaultDesignList table.
 */
public class DefaultDesignList extends DesignList {
    @SerializedName("pk_id_designlist")
    private int pk_id_designlist;

    public int getPk_id_designlist() {
        return pk_id_designlist;
    }
}
