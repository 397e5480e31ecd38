/*
 * Stand-in for the GIV bridge library, the native side of inet.extimp.ImportFramework that talks
 * to the GEO-INFO database. Each of the nine natives hands its call on to the static method of
 * the same name in the Java class givstub.GivBridge (stubs/giv/givstub), which reads the
 * "database" from a text file. A Java exception thrown there stays pending and reaches the caller.
 *
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -o libgivbridge.so givbridge.c
 */
#include <jni.h>
#include <stdarg.h>

#define STORE "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;I)Linet/extimp/"

/* Static method of givstub.GivBridge; NULL, with an exception pending, when it is missing. */
static jmethodID bridge(JNIEnv *env, jclass *cls, const char *name, const char *sig)
{
	*cls = (*env)->FindClass(env, "givstub/GivBridge");
	return *cls == NULL ? NULL : (*env)->GetStaticMethodID(env, *cls, name, sig);
}

static jobject callObject(JNIEnv *env, const char *name, const char *sig, ...)
{
	jclass cls;
	jobject result = NULL;
	jmethodID method = bridge(env, &cls, name, sig);
	if (method != NULL) {
		va_list args;
		va_start(args, sig);
		result = (*env)->CallStaticObjectMethodV(env, cls, method, args);
		va_end(args);
	}
	return result;
}

JNIEXPORT jboolean JNICALL Java_inet_extimp_ImportFramework_openInterface(JNIEnv *env, jobject self,
		jstring path, jstring pg, jstring userData)
{
	jclass cls;
	jmethodID method = bridge(env, &cls, "openInterface",
			"(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Z");
	return method == NULL ? JNI_FALSE : (*env)->CallStaticBooleanMethod(env, cls, method, path, pg, userData);
}

JNIEXPORT void JNICALL Java_inet_extimp_ImportFramework_closeInterface(JNIEnv *env, jobject self)
{
	jclass cls;
	jmethodID method = bridge(env, &cls, "closeInterface", "()V");
	if (method != NULL)
		(*env)->CallStaticVoidMethod(env, cls, method);
}

JNIEXPORT jobject JNICALL Java_inet_extimp_ImportFramework_filterObjects(JNIEnv *env, jobject self,
		jstring path, jstring pg, jstring filter, jint filterMode)
{
	return callObject(env, "filterObjects", "(" STORE "ObjectStore;", path, pg, filter, filterMode);
}

JNIEXPORT jobject JNICALL Java_inet_extimp_ImportFramework_filterTangoObjects(JNIEnv *env, jobject self,
		jstring path, jstring pg, jstring filter, jint filterMode)
{
	return callObject(env, "filterTangoObjects", "(" STORE "TangoObjectStore;", path, pg, filter, filterMode);
}

JNIEXPORT jobject JNICALL Java_inet_extimp_ImportFramework_filterGeoInfoObjects(JNIEnv *env, jobject self,
		jstring path, jstring pg, jstring filter, jint filterMode)
{
	return callObject(env, "filterGeoInfoObjects", "(" STORE "GeoInfoObjectStore;", path, pg, filter, filterMode);
}

JNIEXPORT jobjectArray JNICALL Java_inet_extimp_ImportFramework_getConfigs(JNIEnv *env, jobject self)
{
	return callObject(env, "getConfigs", "()[Linet/extimp/meta/Configuration;");
}

JNIEXPORT jobjectArray JNICALL Java_inet_extimp_ImportFramework_getCodeInfos(JNIEnv *env, jobject self)
{
	return callObject(env, "getCodeInfos", "()[Linet/extimp/meta/CodeInfo;");
}

JNIEXPORT jobjectArray JNICALL Java_inet_extimp_ImportFramework_getCodesDef(JNIEnv *env, jobject self,
		jobjectArray mnemos)
{
	return callObject(env, "getCodesDef", "([Ljava/lang/String;)[Linet/extimp/meta/CodeDefinition;", mnemos);
}

JNIEXPORT void JNICALL Java_inet_extimp_ImportFramework_setParams(JNIEnv *env, jobject self, jobjectArray params)
{
	jclass cls;
	jmethodID method = bridge(env, &cls, "setParams", "([Ljava/lang/String;)V");
	if (method != NULL)
		(*env)->CallStaticVoidMethod(env, cls, method, params);
}
