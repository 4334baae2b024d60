/*
 * A FileFilter that passes directories and files whose names end with one of the given extensions.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public class ExtensionFileFilter implements FileFilter{
    public String[] extensions;

    public ExtensionFileFilter(String[] extensions) {
        this.extensions = extensions;
    }

    /**
       *	accepts directories, and files with one of the extensions
       *	(any file when no extensions are given)
       */
    @Override
   	public boolean accept(File pathname) {

           // Directories always pass, so a directory walk can still descend into them.
           if (pathname.isDirectory()) {
           	return true;
           }

           // A null or empty extension list lets every file through.
           if (extensions == null || extensions.length <= 0) {
               return true;
           }

           for (int i = 0; i < extensions.length; i++) {
               // Only the all-lowercase and all-uppercase forms are tried: "jpg" matches names
               // ending "jpg" or "JPG" but not "Jpg".
               if (pathname.getName().endsWith(extensions[i].toLowerCase()) ||
                       pathname.getName().endsWith(extensions[i].toUpperCase())) {
                   return true;
               }
           }
           return false;
       }
}
