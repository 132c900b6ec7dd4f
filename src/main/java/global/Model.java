package global;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

/*
 * Locates the image resources that ship with the program.
 * 
 */

public class Model {

    // Image shown by a module, from the global resource folder.
    public static URL createImageFile(String name) throws IOException {
        return locate(name);
    }

    // Test image of the least_square SVD modules, from their own resource folder.
    public static URL createImageSVDFile(String name) throws IOException {
        return locate("svd/" + name);
    }

    private static URL locate(String name) throws IOException {
        // A relative name resolves against this class's package, so "svd/x" is looked up as
        // global/svd/x. A missing resource becomes an exception rather than a null URL.
        URL url = Model.class.getResource(name);
        if (url == null)
            throw new FileNotFoundException(name);
        return url;
    }
}
