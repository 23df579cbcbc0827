/*
 * Covers LocalMemaryCache expiry and CacheManager's name registry. An entry back-dated past its
 * timeout reads as null while a fresh one reads back, and registering a name twice throws.
 */
package com.calrenor.utils.code.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class CacheTest {

    @Test
    public void localMemaryCacheLeavesOutExpiredEntries() {
        LocalMemaryCache cache = new LocalMemaryCache();
        SimpleCacheData<String> old = new SimpleCacheData<String>("old");
        cache.set("old", old, 1000);
        // Back-dating by 2000 ms against a 1000 ms timeout expires the entry without sleeping.
        old.setCreateTime(System.currentTimeMillis() - 2000);
        assertNull(cache.get("old"));

        cache.set("new", new SimpleCacheData<String>("new"), 60000);
        assertEquals("new", cache.get("new").getData());
    }

    @Test
    public void cacheManagerRefusesNameAlreadySet() {
        CacheManager manager = CacheManager.getInstance();
        manager.setCache("test", new LocalMemaryCache());
        try {
            assertThrows(RuntimeException.class, () -> manager.setCache("test", new LocalMemaryCache()));
        } finally {
            // The manager instance is shared, so the name is removed to let later runs register it
            // again.
            manager.clean("test");
        }
    }

}
