/*
 * Stand-in for the game's native library (libcocos2dlua): implements the JNI methods that
 * com.xs.easysdk.core.Java2Cpp and com.xs.easysdk.extentions.Java2Cpp declare, and prints
 * what the game would receive.
 */
#include <jni.h>
#include <stdio.h>

static void print_notify(JNIEnv *env, const char *what, jstring *args)
{
    int i;
    printf("native <- %s:", what);
    for (i = 0; i < 8; i++) {
        const char *s = args[i] ? (*env)->GetStringUTFChars(env, args[i], NULL) : NULL;
        printf("%s%s", i ? "|" : " ", s ? s : "null");
        if (s) {
            (*env)->ReleaseStringUTFChars(env, args[i], s);
        }
    }
    printf("\n");
    fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_xs_easysdk_core_Java2Cpp_onEasySdkNotify_1native(JNIEnv *env, jclass cls,
        jstring a0, jstring a1, jstring a2, jstring a3, jstring a4, jstring a5, jstring a6, jstring a7)
{
    jstring args[8] = {a0, a1, a2, a3, a4, a5, a6, a7};
    print_notify(env, "onEasySdkNotify", args);
}

JNIEXPORT void JNICALL Java_com_xs_easysdk_core_Java2Cpp_onEasySdkNotifyLua_1native(JNIEnv *env, jclass cls,
        jstring a0, jstring a1, jstring a2, jstring a3, jstring a4, jstring a5, jstring a6, jstring a7)
{
    jstring args[8] = {a0, a1, a2, a3, a4, a5, a6, a7};
    print_notify(env, "onEasySdkNotifyLua", args);
}

JNIEXPORT void JNICALL Java_com_xs_easysdk_extentions_Java2Cpp_onEasySdkNotifyNative(JNIEnv *env, jclass cls,
        jstring a0, jstring a1, jstring a2, jstring a3, jstring a4, jstring a5, jstring a6, jstring a7)
{
    jstring args[8] = {a0, a1, a2, a3, a4, a5, a6, a7};
    print_notify(env, "onEasySdkNotifyNative", args);
}
