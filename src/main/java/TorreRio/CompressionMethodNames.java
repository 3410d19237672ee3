/*
 * Maps a numeric compression method id to a display name, returning an empty string for any id it
 * does not list.
 */
package TorreRio;

class CompressionMethodNames {
    /**
     * Ids are compared one at a time as longs; 0 yields Copy, and an id not listed yields an empty
     * string rather than null.
     */
    public static String methodName(long compressionId) {
        if(compressionId == 3) return "Delta";
        if(compressionId == 196865) return "Lzma";
        if(compressionId == 50528515) return "BCJ";
        if(compressionId == 50528539) return "BCJ2";
        if(compressionId == 50528773) return "PPC";
        if(compressionId == 50529025) return "Alpha";
        if(compressionId == 50529281) return "IA64";
        if(compressionId == 50529537) return "ARM";
        if(compressionId == 50529797) return "M68";
        if(compressionId == 50530049) return "ARMT";
        if(compressionId == 50530309) return "Sparc";
        if(compressionId == 197633) return "PPMD";
        if(compressionId == 229121) return "Experimental";
        if(compressionId == 262658) return "BZip2";
        if(compressionId == 0) return "Copy";
        if(compressionId == 262408) return "Deflate";
        if(compressionId == 116459265) return "AES256";
        if(compressionId == 33) return "Lzma2";
        return "";
    }
}
