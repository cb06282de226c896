/*
 * Process-wide registry that keeps one SequenceCache per sequence name and routes callers to it.
 * Lookup and creation happen under the list's lock, so a name gets a single cache; drawing a value
 * happens after that lock is released, under the cache's own synchronized method, so threads on
 * different sequences wait on each other only for the lookup.
 */
package com.jb.dao.data;

import java.util.ArrayList;

public class SequenceManager {

    private ArrayList<SequenceCache> seqCacheList = new ArrayList<SequenceCache>();
    private static SequenceManager singleton = new SequenceManager();

    public static SequenceManager getSingleton() {
        return singleton;
    }

    private SequenceManager() {

    }

    public int getNextSeqValue(String p_seqName) {
        SequenceCache seqCache = null;
        synchronized (seqCacheList) {
            for (SequenceCache scache : seqCacheList) {
                if (scache.getSequenceName().equals(p_seqName)) {
                    seqCache = scache;
                    break;
                }
            }

            // Created lazily on first use with the default block size, which reads the first block
            // from the database while the list lock is held.
            if (seqCache == null) {
                seqCache = new SequenceCache(p_seqName);
                seqCacheList.add(seqCache);
            }
        }

        return seqCache.getNextSequence();
    }

    public void setSequenceCache(String p_seqName, int p_cacheNumber) {
        SequenceCache seqCache = null;
        synchronized (seqCacheList) {
            for (SequenceCache scache : seqCacheList) {
                if (scache.getSequenceName().equals(p_seqName)) {
                    seqCache = scache;
                    // Under the cache's own lock, so getNextSequence never sees the new size with
                    // the old block.
                    synchronized (seqCache) {
                        seqCache.setSequenceNumber(p_cacheNumber);
                        seqCache.refreshSeqenceValue();
                    }
                    break;
                }
            }

            if (seqCache == null) {
                seqCache = new SequenceCache(p_seqName, p_cacheNumber);
                seqCacheList.add(seqCache);
            }
        }
    }
}
