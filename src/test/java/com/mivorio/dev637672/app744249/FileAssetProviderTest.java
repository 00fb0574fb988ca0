/*
 * Tests the content provider that serves the gallery's asset photos by URI. A query must return
 * one row with the display name and byte size, and the type must be image/jpeg. A plain stream and
 * a typed asset descriptor must both give the asset's exact bytes. A path with no asset must raise
 * FileNotFoundException naming the URI.
 */
package com.mivorio.dev637672.app744249;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * Calls go through the application's resolver, as another app's would.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private final Uri photo = Uri.parse(ShareTest.PHOTOS + "photo3.jpg");

    private static byte[] read(InputStream in) throws IOException {
        // try-with-resources closes the stream however the read ends.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void servesTheSharedPhotoToOtherApps() throws Exception {
        // The raw asset's bytes are the reference that every provider answer is compared against.
        byte[] asset = read(RuntimeEnvironment.getApplication().getAssets()
                .open("Gallery128100/gallery_744249_637672_128100/photo3.jpg"));
        try (Cursor row = resolver.query(photo, null, null, null, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals("photo3.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // SIZE must equal the asset's byte count.
            assertEquals(asset.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertEquals("image/jpeg", resolver.getType(photo));
        assertArrayEquals(asset, read(resolver.openInputStream(photo)));
        assertArrayEquals(asset, read(resolver.openTypedAssetFileDescriptor(photo, "image/*", null)
                .createInputStream()));
    }

    @Test
    public void aMissingAssetIsNotFound() {
        Uri missing = Uri.parse(ShareTest.PHOTOS + "photo9.jpg");
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // The message is expected to name the full missing URI.
            assertEquals("Unable to open file " + missing, e.getMessage());
        }
    }
}
