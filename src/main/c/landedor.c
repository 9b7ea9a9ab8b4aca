/*
 * JNI library landedor: Landedor.loadLibrary loads the vendor library, and each native of
 * StealthAPI and NetAPI is handed to its function there, named as the native is.
 */
#include <ctype.h>
#include <dlfcn.h>
#include <stdio.h>
#include <string.h>
#include "landedor_Landedor.h"
#include "landedor_StealthAPI.h"
#include "landedor_NetAPI.h"

#define BAD_DRIVER landedor_Landedor_nse_BadDriver
#define U(b) ((unsigned char)(b))
#define U16(s) ((unsigned short)(s))

static void *vendor;

static void *sym(const char *name)
{
    return vendor ? dlsym(vendor, name) : NULL;
}

/* a Windows name such as c:\windows\system32\nvskey32.DLL stands for libnvskey32.so, which is
   looked for beside liblandedor.so (its run path) and on the library path */
JNIEXPORT jint JNICALL Java_landedor_Landedor_loadLibrary(JNIEnv *env, jclass cls, jstring libName)
{
    const char *name = (*env)->GetStringUTFChars(env, libName, NULL);
    const char *base = name + strlen(name);
    char file[256];
    void *lib;
    while (base > name && base[-1] != '\\' && base[-1] != '/') base--;
    snprintf(file, sizeof file, "lib%.*s.so", (int)strcspn(base, "."), base);
    (*env)->ReleaseStringUTFChars(env, libName, name);
    for (char *c = file; *c; c++) *c = tolower(*c);
    lib = dlopen(file, RTLD_NOW);
    if (!lib) return BAD_DRIVER;
    vendor = lib;
    return 0;
}

static jint call(const char *name, jint type)
{
    int (*f)(int) = sym(name);
    return f ? f(type) : BAD_DRIVER;
}

static jint io(JNIEnv *env, const char *name, jint type, jbyte a, jbyte len, jbyteArray buf)
{
    int (*f)(int, int, int, unsigned char *) = sym(name);
    jbyte *b;
    jint ret;
    if (!f) return BAD_DRIVER;
    b = (*env)->GetByteArrayElements(env, buf, NULL);
    ret = f(type, U(a), U(len), (unsigned char *)b);
    (*env)->ReleaseByteArrayElements(env, buf, b, 0);
    return ret;
}

static jint crc(JNIEnv *env, const char *name, jbyteArray buf, jint crc, jint len)
{
    int (*f)(const unsigned char *, int, int) = sym(name);
    jbyte *b;
    jint ret;
    if (!f) return BAD_DRIVER;
    b = (*env)->GetByteArrayElements(env, buf, NULL);
    ret = f((unsigned char *)b, crc, len);
    (*env)->ReleaseByteArrayElements(env, buf, b, JNI_ABORT);
    return ret;
}

static jint codeInit(JNIEnv *env, const char *name, jint type, jshort address, jbyte len, jbyteArray buf)
{
    int (*f)(int, int, int, unsigned char *, int) = sym(name);
    jbyte *b;
    jint ret;
    if (!f) return BAD_DRIVER;
    b = (*env)->GetByteArrayElements(env, buf, NULL);
    ret = f(type, U16(address), U(len), (unsigned char *)b, (*env)->GetArrayLength(env, buf));
    (*env)->ReleaseByteArrayElements(env, buf, b, 0);
    return ret;
}

/* encodes or decodes data in place with the key */
static jint code(JNIEnv *env, const char *name, jshort method, jbyteArray key, jbyteArray data, jint size)
{
    int (*f)(int, const unsigned char *, int, unsigned char *, int) = sym(name);
    jbyte *k, *d;
    jint ret;
    if (!f) return BAD_DRIVER;
    k = (*env)->GetByteArrayElements(env, key, NULL);
    d = (*env)->GetByteArrayElements(env, data, NULL);
    ret = f(method, (unsigned char *)k, (*env)->GetArrayLength(env, key), (unsigned char *)d, size);
    (*env)->ReleaseByteArrayElements(env, key, k, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, data, d, 0);
    return ret;
}

/* the StealthAPI native nskName and the NetAPI native nnkName, with the same parameters */
#define TWIN(ret, Name, params, body) \
    JNIEXPORT ret JNICALL Java_landedor_StealthAPI_nsk##Name params { const char *name = "nsk" #Name; body } \
    JNIEXPORT ret JNICALL Java_landedor_NetAPI_nnk##Name params { const char *name = "nnk" #Name; body }

TWIN(void, SetMode, (JNIEnv *env, jclass cls, jint flags, jbyte prog, jint id, jshort sn, jbyte ver, jshort mask, jshort type),
     void (*f)(int, int, int, int, int, int, int) = sym(name);
     if (f) f(flags, U(prog), id, U16(sn), U(ver), U16(mask), U16(type));)
TWIN(jint, Check, (JNIEnv *env, jclass cls, jint type), return call(name, type);)
TWIN(jint, DecGP, (JNIEnv *env, jclass cls, jint type), return call(name, type);)
TWIN(jint, Init, (JNIEnv *env, jclass cls, jint type), return call(name, type);)
TWIN(jint, Transform, (JNIEnv *env, jclass cls, jint type, jbyte algorithm, jbyte len, jbyteArray buf),
     return io(env, name, type, algorithm, len, buf);)
TWIN(jint, Read, (JNIEnv *env, jclass cls, jint type, jbyte address, jbyte len, jbyteArray buf),
     return io(env, name, type, address, len, buf);)
TWIN(jint, Write, (JNIEnv *env, jclass cls, jint type, jbyte address, jbyte len, jbyteArray buf),
     return io(env, name, type, address, len, buf);)
TWIN(jint, Protect, (JNIEnv *env, jclass cls, jint type, jbyte address, jbyte len, jbyte algorithm),
     int (*f)(int, int, int, int) = sym(name);
     return f ? f(type, U(address), U(len), U(algorithm)) : BAD_DRIVER;)
TWIN(jint, ProtectLMS, (JNIEnv *env, jclass cls, jint type, jbyte address, jbyte len, jbyte algorithm, jbyte table),
     int (*f)(int, int, int, int, int) = sym(name);
     return f ? f(type, U(address), U(len), U(algorithm), U(table)) : BAD_DRIVER;)
TWIN(jint, CRC, (JNIEnv *env, jclass cls, jbyteArray buf, jint seed, jint len), return crc(env, name, buf, seed, len);)
TWIN(jint, CodeInit, (JNIEnv *env, jclass cls, jint type, jshort address, jbyte len, jbyteArray buf),
     return codeInit(env, name, type, address, len, buf);)
TWIN(jint, EnCode, (JNIEnv *env, jclass cls, jshort method, jbyteArray key, jbyteArray data, jint size),
     return code(env, name, method, key, data, size);)
TWIN(jint, DeCode, (JNIEnv *env, jclass cls, jshort method, jbyteArray key, jbyteArray data, jint size),
     return code(env, name, method, key, data, size);)

static jint find(JNIEnv *env, jint type, jintArray info, int first)
{
    void *f = sym(first ? "nskFindFirst" : "nskFindNext");
    jint *i, ret;
    jsize n;
    if (!f) return BAD_DRIVER;
    i = (*env)->GetIntArrayElements(env, info, NULL);
    n = (*env)->GetArrayLength(env, info);
    ret = first ? ((int (*)(int, unsigned *, int))f)(type, (unsigned *)i, n)
                : ((int (*)(unsigned *, int))f)((unsigned *)i, n);
    (*env)->ReleaseIntArrayElements(env, info, i, 0);
    return ret;
}

JNIEXPORT jint JNICALL Java_landedor_StealthAPI_nskFindFirst(JNIEnv *env, jclass cls, jint type, jintArray info)
{
    return find(env, type, info, 1);
}

JNIEXPORT jint JNICALL Java_landedor_StealthAPI_nskFindNext(JNIEnv *env, jclass cls, jintArray info)
{
    return find(env, 0, info, 0);
}

JNIEXPORT jint JNICALL Java_landedor_NetAPI_nnkLogin(JNIEnv *env, jclass cls, jint type)
{
    return call("nnkLogin", type);
}

JNIEXPORT jint JNICALL Java_landedor_NetAPI_nnkLoginLMS(JNIEnv *env, jclass cls, jint type, jbyte lms)
{
    int (*f)(int, int) = sym("nnkLoginLMS");
    return f ? f(type, U(lms)) : BAD_DRIVER;
}

JNIEXPORT jint JNICALL Java_landedor_NetAPI_nnkLogout(JNIEnv *env, jclass cls, jint type)
{
    return call("nnkLogout", type);
}

JNIEXPORT jint JNICALL Java_landedor_NetAPI_nnkLockBeg(JNIEnv *env, jclass cls, jint type)
{
    return call("nnkLockBeg", type);
}

JNIEXPORT jint JNICALL Java_landedor_NetAPI_nnkLockEnd(JNIEnv *env, jclass cls, jint type)
{
    return call("nnkLockEnd", type);
}
