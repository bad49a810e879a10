/*
 * Native side of com.dalretra.Transcoder (its library "temobitranscoder"): ffmpegcore runs Debian's
 * ffmpeg with the given command line (argv[0] is "ffmpeg") and returns its exit code, -1 when it
 * could not run or was killed.
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <spawn.h>
#include <stdlib.h>
#include <string.h>
#include <sys/wait.h>
#include <unistd.h>

extern char **environ;

JNIEXPORT jint JNICALL
Java_com_dalretra_Transcoder_ffmpegcore(JNIEnv *env, jobject self, jint argc, jobjectArray argv)
{
    char **args = calloc(argc + 1, sizeof(char *));
    int i, status = -1;
    pid_t pid, w = -1;
    posix_spawn_file_actions_t actions;

    for (i = 0; i < argc; i++) {
        jstring s = (jstring) (*env)->GetObjectArrayElement(env, argv, i);
        const char *c = (*env)->GetStringUTFChars(env, s, NULL);
        args[i] = strdup(c);
        (*env)->ReleaseStringUTFChars(env, s, c);
        (*env)->DeleteLocalRef(env, s);
    }
    /* ffmpeg would read keys from the terminal: give it no input */
    posix_spawn_file_actions_init(&actions);
    posix_spawn_file_actions_addopen(&actions, 0, "/dev/null", O_RDONLY, 0);
    if (argc > 0 && posix_spawnp(&pid, args[0], &actions, NULL, args, environ) == 0)
        while ((w = waitpid(pid, &status, 0)) < 0 && errno == EINTR)
            ;
    status = w > 0 && WIFEXITED(status) ? WEXITSTATUS(status) : -1;
    posix_spawn_file_actions_destroy(&actions);
    for (i = 0; i < argc; i++)
        free(args[i]);
    free(args);
    return status;
}
