/* Stands for the FFmpeg-for-Android loader library's CpuArch (not served): the host's CPU family. */
package ffmpeg;

public enum CpuArch {
    ARMv7, x86, NONE;

    public static CpuArch getArch() {
        String arch = System.getProperty("os.arch", "");
        if (arch.startsWith("arm") || arch.startsWith("aarch")) return ARMv7;
        if (arch.contains("86") || arch.equals("amd64")) return x86;
        return NONE;
    }
}
