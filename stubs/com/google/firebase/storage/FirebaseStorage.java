// Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage), which can't be had
// here. Files are kept in a local folder: the system property firebase.storage.dir, by default
// firebase-storage under java.io.tmpdir; a reference's path is the file's path in it.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference(new File(System.getProperty("firebase.storage.dir",
                new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath())));
    }
}
