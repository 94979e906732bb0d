/*
 * Match response. dataIsValid also demands a non-null data wrapper holding a non-empty list, so
 * callers may read list.get(0) once it passes.
 */
package com.lanrolia.dried.entity;

import com.lanrolia.dried.login.util.LemonRemoteData;

import java.io.Serializable;
import java.util.List;

public class MatchAnchorData extends LemonRemoteData {

    public MatchList data;

    @Override
    public boolean dataIsValid() {
        return super.dataIsValid() && data != null && data.list != null && data.list.size() > 0;
    }

    public static class MatchList implements Serializable {
        public List<MatchUserInfo> list;
    }
}
