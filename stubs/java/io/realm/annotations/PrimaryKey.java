// Stand-in for Realm's io.realm.annotations.PrimaryKey. Realm's native library runs only on
// Android, not on the JVM that Robolectric uses, so the app stores its objects in the in-memory
// io.realm stand-in beside this file, which reads this annotation from the field.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the field whose value identifies a stored object: insertOrUpdate replaces the stored
 * object with the same value. FIELD only, so Kotlin puts it on a property's backing field.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PrimaryKey {
}
