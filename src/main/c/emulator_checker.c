/* Native part of EmulatorChecker: tells whether this code runs on an x86 emulator.
 * Games ship for ARM devices, so a build for an x86 CPU means an emulator. */
#include <jni.h>

JNIEXPORT jboolean JNICALL
Java_com_bravalio_platform_android_emulator_checker_EmulatorChecker_isEmulator(JNIEnv *env, jclass clazz) {
#if defined(__i386__) || defined(__x86_64__)
    return JNI_TRUE;
#else
    return JNI_FALSE;
#endif
}
