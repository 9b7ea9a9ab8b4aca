/* JNI library landedor5: hands each native of Landedor5 to the vendor library GrdAPI32. */
#include "landedor_Landedor5.h"
#include "GrdAPI32.h"

static jint getHandle(JNIEnv *env, jobject self)
{
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "getHandle", "()I");
    return (*env)->CallIntMethod(env, self, m);
}

static void setHandle(JNIEnv *env, jobject self, jint handle)
{
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "setHandle", "(I)V");
    (*env)->CallVoidMethod(env, self, m, handle);
}

JNIEXPORT jint JNICALL Java_landedor_Landedor5_startup(JNIEnv *env, jclass cls, jint flag)
{
    return GrdStartup(flag);
}

JNIEXPORT jint JNICALL Java_landedor_Landedor5_cleanup(JNIEnv *env, jclass cls)
{
    return GrdCleanup();
}

static jint code(JNIEnv *env, jint mode, jbyteArray input, jbyteArray output, jint length, int decode)
{
    jbyte *in = (*env)->GetByteArrayElements(env, input, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, output, NULL);
    jint ret = (decode ? GrdDeCode : GrdEnCode)(mode, (unsigned char *)in, (unsigned char *)out, length);
    (*env)->ReleaseByteArrayElements(env, input, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, output, out, 0);
    return ret;
}

JNIEXPORT jint JNICALL Java_landedor_Landedor5_enCode(JNIEnv *env, jclass cls, jint mode, jbyteArray input,
                                                      jbyteArray output, jint length)
{
    return code(env, mode, input, output, length, 0);
}

JNIEXPORT jint JNICALL Java_landedor_Landedor5_deCode(JNIEnv *env, jclass cls, jint mode, jbyteArray input,
                                                      jbyteArray output, jint length)
{
    return code(env, mode, input, output, length, 1);
}

JNIEXPORT jint JNICALL Java_landedor_Landedor5_CRC(JNIEnv *env, jclass cls, jbyteArray data, jint init, jint length)
{
    jbyte *d = (*env)->GetByteArrayElements(env, data, NULL);
    jint ret = GrdCRC((unsigned char *)d, init, length);
    (*env)->ReleaseByteArrayElements(env, data, d, JNI_ABORT);
    return ret;
}

JNIEXPORT jint JNICALL Java_landedor_Landedor5_openHandle(JNIEnv *env, jobject self)
{
    int handle;
    jint ret = GrdOpenHandle(&handle);
    if (ret == 0) setHandle(env, self, handle);
    return ret;
}

JNIEXPORT jint JNICALL Java_landedor_Landedor5_closeHandle(JNIEnv *env, jobject self)
{
    jint ret = GrdCloseHandle(getHandle(env, self));
    if (ret == 0) setHandle(env, self, 0);
    return ret;
}

JNIEXPORT jint JNICALL Java_landedor_Landedor5_setAccessCodes(JNIEnv *env, jobject self, jint addr, jint code)
{
    return GrdSetAccessCodes(getHandle(env, self), addr, code);
}

JNIEXPORT jint JNICALL Java_landedor_Landedor5_check(JNIEnv *env, jobject self)
{
    return GrdCheck(getHandle(env, self));
}

JNIEXPORT jint JNICALL Java_landedor_Landedor5_setFindMode(JNIEnv *env, jobject self, jint mode, jint id, jint idmask,
                                                           jint sn, jint snmask, jint chipModel, jint hrwVer,
                                                           jint certifNo, jint arrSize, jint returnformat)
{
    return GrdSetFindMode(getHandle(env, self), mode, id, idmask, sn, snmask, chipModel, hrwVer, certifNo, arrSize,
                          returnformat);
}

JNIEXPORT jint JNICALL Java_landedor_Landedor5_find(JNIEnv *env, jobject self, jint init, jobject item)
{
    static const char *fields[13][2] = {
        {"ID", "J"}, {"model", "J"}, {"SN", "I"}, {"publicCode", "J"}, {"hrwVersion", "B"}, {"maxNetRes", "B"},
        {"type", "I"}, {"nProg", "B"}, {"ver", "B"}, {"mask", "I"}, {"GP", "I"}, {"realNetRes", "I"},
        {"index", "J"}};
    unsigned info[13];
    jclass cls = (*env)->GetObjectClass(env, item);
    jint ret = GrdFind(getHandle(env, self), init, info);
    for (int i = 0; ret == 0 && i < 13; i++) {
        jfieldID f = (*env)->GetFieldID(env, cls, fields[i][0], fields[i][1]);
        if (fields[i][1][0] == 'J') (*env)->SetLongField(env, item, f, info[i]);
        else if (fields[i][1][0] == 'I') (*env)->SetIntField(env, item, f, info[i]);
        else (*env)->SetByteField(env, item, f, info[i]);
    }
    return ret;
}

static jint io(JNIEnv *env, jobject self, jint segment, jint page, jbyteArray buffer, int write)
{
    jbyte *b = (*env)->GetByteArrayElements(env, buffer, NULL);
    jint ret = (write ? GrdWrite : GrdRead)(getHandle(env, self), segment, page,
                                            (*env)->GetArrayLength(env, buffer), (unsigned char *)b);
    (*env)->ReleaseByteArrayElements(env, buffer, b, write ? JNI_ABORT : 0);
    return ret;
}

JNIEXPORT jint JNICALL Java_landedor_Landedor5_read(JNIEnv *env, jobject self, jint segment, jint page,
                                                    jbyteArray buffer)
{
    return io(env, self, segment, page, buffer, 0);
}

JNIEXPORT jint JNICALL Java_landedor_Landedor5_write(JNIEnv *env, jobject self, jint segment, jint page,
                                                     jbyteArray buffer)
{
    return io(env, self, segment, page, buffer, 1);
}

JNIEXPORT jint JNICALL Java_landedor_Landedor5_init(JNIEnv *env, jobject self)
{
    return GrdInit(getHandle(env, self));
}

JNIEXPORT jint JNICALL Java_landedor_Landedor5_codeInit(JNIEnv *env, jobject self, jint initCode1, jint initCode2,
                                                        jbyteArray out)
{
    jbyte *o = (*env)->GetByteArrayElements(env, out, NULL);
    jint ret = GrdCodeInit(getHandle(env, self), initCode1, initCode2, (*env)->GetArrayLength(env, out),
                           (unsigned char *)o);
    (*env)->ReleaseByteArrayElements(env, out, o, 0);
    return ret;
}
