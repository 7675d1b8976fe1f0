// Stand-in for Cloud Storage for Firebase, which can't be had here: a file in the local folder (see
// FirebaseStorage). An upload copies a file: Uri there (with no Context here, content: Uris can't be
// read, and their upload fails); the download URL is the file: Uri of the stored copy. The real
// putFile gives an UploadTask; the app only listens to it, so here it is a Task of that URL.
package com.google.firebase.storage;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {
    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String path) {
        return new StorageReference(new File(file, path));
    }

    public Task<Uri> putFile(Uri uri) {
        try {
            if (!"file".equals(uri.getScheme())) {
                throw new FileNotFoundException("Only file: Uris can be read here: " + uri);
            }
            file.getParentFile().mkdirs();
            // The copy is made on the calling thread before putFile returns, and the Task is
            // already complete; the real putFile uploads in the background.
            Files.copy(new File(uri.getPath()).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return Tasks.forResult(Uri.fromFile(file));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Uri> getDownloadUrl() {
        return file.exists() ? Tasks.forResult(Uri.fromFile(file))
                : Tasks.forException(new FileNotFoundException("No object at " + file));
    }
}
