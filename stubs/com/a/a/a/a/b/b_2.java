package com.a.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

/** Stand-in for Universal Image Loader's HashCodeFileNameGenerator under its obfuscated name. */
public final class b_2 extends HashCodeFileNameGenerator {
}
