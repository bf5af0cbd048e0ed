// Stand-in for SoLoader's DoNotOptimize annotation (com.facebook.soloader:soloader, not served here), used by Fresco's classes.
package com.facebook.soloader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface DoNotOptimize {
}
