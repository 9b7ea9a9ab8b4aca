/*
 * Stand-in for the vendor library GrdAPI32 and its dongle, a device that cannot be had here.
 * It drives the emulated DEMO dongles of dongle.c. startup's LOCAL_MODE finds them; a network
 * key server (REMOTE_MODE) is a licence server and finds none. A handle addresses the dongle
 * that find last gave, the first one before, and opens it with the DEMO public code and a
 * private code (setAccessCodes). read and write address the user memory as segment 0 and the
 * byte address page.
 */
#include <string.h>
#include "dongle.h"
#include "GrdAPI32.h"

enum { ERR_DongleNotFound = 1, ERR_AddressTooBig = 3, ERR_AccessDenied = 40, ERR_MemoryAllocation = 47,
       ERR_InvalidHandle = 48, ERR_NeedInitialization = 71 };

#define LOCAL_MODE 1
#define HANDLES 16

static struct handle {
    int open, cur, next, addr, code, model, hrwVer;
    unsigned id, idmask, sn, snmask;
} handles[HANDLES];

static int started;

#define HANDLE(h, p) struct handle *p = h > 0 && h <= HANDLES && handles[h - 1].open ? &handles[h - 1] : NULL; \
    if (!started) return ERR_NeedInitialization; \
    if (!p) return ERR_InvalidHandle

/* the handle's dongle, when its codes open it */
static dongle *opened(struct handle *p, int write)
{
    dongle *d = dongle_at(p->cur);
    return p->addr == (int)dongle_get(d, SAM_PUBLIC, 4) && dongle_allows(p->code, write) ? d : NULL;
}

int GrdStartup(int flag)
{
    started = flag;
    return 0;
}

int GrdCleanup(void)
{
    started = 0;
    memset(handles, 0, sizeof handles);
    return 0;
}

int GrdEnCode(int mode, const unsigned char *input, unsigned char *output, int length)
{
    if (!started) return ERR_NeedInitialization;
    dongle_code((unsigned char *)&mode, sizeof mode, mode, input, output, length, 0);
    return 0;
}

int GrdDeCode(int mode, const unsigned char *input, unsigned char *output, int length)
{
    if (!started) return ERR_NeedInitialization;
    dongle_code((unsigned char *)&mode, sizeof mode, mode, input, output, length, 1);
    return 0;
}

int GrdCRC(const unsigned char *data, int init, int length)
{
    return dongle_crc(data, length, init);
}

int GrdOpenHandle(int *handle)
{
    if (!started) return ERR_NeedInitialization;
    for (int i = 0; i < HANDLES; i++) {
        if (handles[i].open) continue;
        memset(&handles[i], 0, sizeof handles[i]);
        handles[i].open = 1;
        handles[i].model = handles[i].hrwVer = -1;
        *handle = i + 1;
        return 0;
    }
    return ERR_MemoryAllocation;
}

int GrdCloseHandle(int handle)
{
    HANDLE(handle, p);
    p->open = 0;
    return 0;
}

int GrdSetAccessCodes(int handle, int addr, int code)
{
    HANDLE(handle, p);
    p->addr = addr;
    p->code = code;
    return 0;
}

int GrdCheck(int handle)
{
    HANDLE(handle, p);
    return opened(p, 0) ? 0 : ERR_AccessDenied;
}

/* find keeps the dongles whose ID and SN match under their masks, and whose model and hardware
   version are the ones given (-1: any) */
int GrdSetFindMode(int handle, int mode, int id, int idmask, int sn, int snmask, int chipModel,
                   int hrwVer, int certifNo, int arrSize, int returnformat)
{
    HANDLE(handle, p);
    p->id = id;
    p->idmask = idmask;
    p->sn = sn;
    p->snmask = snmask;
    p->model = chipModel;
    p->hrwVer = hrwVer;
    return 0;
}

int GrdFind(int handle, int init, unsigned info[13])
{
    HANDLE(handle, p);
    if (init) p->next = 0;
    for (; (started & LOCAL_MODE) && p->next < dongle_count(); p->next++) {
        dongle *d = dongle_at(p->next);
        if (((dongle_get(d, SAM_ID, 4) ^ p->id) & p->idmask) || ((dongle_get(d, SAM_SN, 2) ^ p->sn) & p->snmask)
            || (p->model >= 0 && p->model != d->sys[SAM_MODEL])
            || (p->hrwVer >= 0 && p->hrwVer != d->sys[SAM_VERSION])) continue;
        p->cur = p->next++;
        dongle_info(d, info, DONGLE_INFO);
        return 0;
    }
    return ERR_DongleNotFound;
}

static int io(int handle, int segment, int page, int length, unsigned char *buffer, int write)
{
    HANDLE(handle, p);
    dongle *d = opened(p, write);
    if (!d) return ERR_AccessDenied;
    return segment ? ERR_AddressTooBig : dongle_io(d, 0, page, length, buffer, write);
}

int GrdRead(int handle, int segment, int page, int length, unsigned char *buffer)
{
    return io(handle, segment, page, length, buffer, 0);
}

int GrdWrite(int handle, int segment, int page, int length, unsigned char *buffer)
{
    return io(handle, segment, page, length, buffer, 1);
}

int GrdInit(int handle)
{
    HANDLE(handle, p);
    dongle *d = opened(p, 1);
    if (!d) return ERR_AccessDenied;
    memset(d->user, 0, DONGLE_USER);
    return 0;
}

/* fills out from the two codes */
int GrdCodeInit(int handle, int initCode1, int initCode2, int length, unsigned char *out)
{
    HANDLE(handle, p);
    if (!opened(p, 0)) return ERR_AccessDenied;
    memset(out, 0, length);
    dongle_stream(initCode1 * 2654435761u ^ initCode2, out, length);
    return 0;
}
