// Stand-in for Realm's io.realm.annotations.Index. Realm's native library runs only on Android,
// not on the JVM that Robolectric uses; the in-memory io.realm stand-in scans its objects, so an
// index changes nothing there.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Index {
}
