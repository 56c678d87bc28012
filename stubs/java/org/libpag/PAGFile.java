/*
 * Stand-in for libpag's PAGFile (com.tencent.tav:libpag, whose classes load a native library in
 * static initialisers and so cannot run on the JVM under Robolectric). It decodes nothing: it
 * holds the path of the .pag asset it was loaded from, for a PAGView to carry as its composition.
 */
package org.libpag;

import android.content.res.AssetManager;

public class PAGFile {
    private final String path;

    private PAGFile(String path) {
        this.path = path;
    }

    public static PAGFile Load(AssetManager manager, String fileName) {
        return new PAGFile("assets://" + fileName);
    }

    public String path() {
        return path;
    }
}
