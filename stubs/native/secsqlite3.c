/*
 * Stand-in for the wallet's native library libsecsqlite3 (a plain test double, not the real one):
 * the build compiles it (gcc, JNI headers from the JDK) to target/native/libsecsqlite3.so, and the
 * test JVM finds it on java.library.path when sqlite3sec's System.loadLibrary("secsqlite3") runs.
 *
 * Encry(text, key, iv, isdhy) XORs text's UTF-8 bytes with a key stream seeded by FNV-1a over
 * key, iv and isdhy, and answers the result in upper-case hex. The same call on the decoded bytes
 * gives the text back: the gateway stand-in's wallet does that (WalletGateway.encry, its Java twin).
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

static uint32_t mix(uint32_t h, const char *s)
{
	for (; s && *s; s++) {
		h = (h ^ (unsigned char)*s) * 16777619u;
	}
	return (h ^ 0x7c) * 16777619u;
}

static const char *chars(JNIEnv *env, jstring s)
{
	return s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
}

static void release(JNIEnv *env, jstring s, const char *c)
{
	if (s) {
		(*env)->ReleaseStringUTFChars(env, s, c);
	}
}

JNIEXPORT jstring JNICALL Java_com_garnonia_zhifu_wallet_activity_db_sqlite3sec_Encry(JNIEnv *env, jclass cls,
		jstring text, jstring key, jstring iv, jstring isdhy)
{
	const char *t = chars(env, text), *k = chars(env, key), *v = chars(env, iv), *d = chars(env, isdhy);
	uint32_t state = mix(mix(mix(2166136261u, k), v), d);
	size_t n = t ? strlen(t) : 0, i;
	char *out = malloc(2 * n + 1);
	static const char hex[] = "0123456789ABCDEF";
	for (i = 0; i < n; i++) {
		state = state * 1103515245u + 12345u;
		unsigned char b = (unsigned char)t[i] ^ (unsigned char)(state >> 24);
		out[2 * i] = hex[b >> 4];
		out[2 * i + 1] = hex[b & 15];
	}
	out[2 * n] = 0;
	release(env, text, t);
	release(env, key, k);
	release(env, iv, v);
	release(env, isdhy, d);
	jstring r = (*env)->NewStringUTF(env, out);
	free(out);
	return r;
}
