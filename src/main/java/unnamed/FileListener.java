/*
 * Receives either a local File with its FileResult, or a FileError on failure.
 */
package unnamed;

import java.io.File;

public interface FileListener {

    void onFile(File localFile, FileResult fileResult);

    void onFileError(FileError fileError);
}
