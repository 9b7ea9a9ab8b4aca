/*
 * Stand-in for the vendor library nvskey32 and its dongle, a device that cannot be had here.
 * The nsk* functions drive the emulated DEMO dongles of dongle.c. The nnk* functions stand for
 * a network key server, a licence server: they always refuse, but for nnkCRC, nnkEnCode and
 * nnkDeCode, which compute like their nsk* twins. Only the functions that liblandedor calls are
 * here, each named after the StealthAPI or NetAPI native that it serves. They return Landedor's
 * nse_* codes.
 */
#include <string.h>
#include "dongle.h"

enum { nse_KeyNotFound = 1, nse_AddressTooBig = 3, nse_GPis0 = 5, nse_LANplugsNotFound = 12,
       nse_LANneedLogin = 21 };
enum { nsf_NProg = 1, nsf_ID = 2, nsf_SN = 4, nsf_Ver = 8, nsf_Mask = 16, nsf_Type = 32,
       nsf_SysAddrMode = 128 };

static int flags, prog, ver, mask, type, findCode, next;
static unsigned id, sn;

/* the area (nsf_SysAddrMode: the system area, else the user area) and the search conditions */
void nskSetMode(int f, int p, int i, int s, int v, int m, int t)
{
    flags = f;
    prog = p;
    id = i;
    sn = s;
    ver = v;
    mask = m;
    type = t;
}

/* the index of the first dongle from i on that the search conditions find and the code opens */
static int search(int i, int code, int write)
{
    for (; dongle_allows(code, write) && i < dongle_count(); i++) {
        dongle *d = dongle_at(i);
        if ((!(flags & nsf_NProg) || d->sys[SAM_NPROG] == prog) && (!(flags & nsf_ID) || dongle_get(d, SAM_ID, 4) == id)
            && (!(flags & nsf_SN) || dongle_get(d, SAM_SN, 2) == sn) && (!(flags & nsf_Ver) || d->sys[SAM_VER] == ver)
            && (!(flags & nsf_Mask) || (dongle_get(d, SAM_MASK, 2) & mask) == mask)
            && (!(flags & nsf_Type) || (dongle_get(d, SAM_TYPE, 2) & type) == type)) return i;
    }
    return -1;
}

static dongle *find(int code, int write)
{
    return dongle_at(search(0, code, write));
}

int nskFindNext(unsigned *info, int n)
{
    int i = search(next, findCode, 0);
    if (i < 0) return nse_KeyNotFound;
    dongle_info(dongle_at(i), info, n);
    next = i + 1;
    return 0;
}

int nskFindFirst(int code, unsigned *info, int n)
{
    findCode = code;
    next = 0;
    return nskFindNext(info, n);
}

int nskCheck(int code)
{
    return find(code, 0) ? 0 : nse_KeyNotFound;
}

int nskDecGP(int code)
{
    dongle *d = find(code, 0);
    if (!d) return nse_KeyNotFound;
    unsigned gp = dongle_get(d, SAM_GP, 2);
    if (!gp) return nse_GPis0;
    dongle_set(d, SAM_GP, 2, gp - 1);
    return 0;
}

/* algorithm 2 (nsan_Random) gives random bytes, the others the dongle's keyed transform */
int nskTransform(int code, int algorithm, int len, unsigned char *buf)
{
    dongle *d = find(code, 0);
    if (!d) return nse_KeyNotFound;
    if (algorithm == 2) dongle_random(buf, len);
    else dongle_stream(dongle_get(d, SAM_ID, 4) + algorithm * 2654435761u, buf, len);
    return 0;
}

static int io(int code, int address, int len, unsigned char *buf, int write)
{
    dongle *d = find(code, write);
    if (!d) return nse_KeyNotFound;
    return dongle_io(d, flags & nsf_SysAddrMode, address, len, buf, write) ? nse_AddressTooBig : 0;
}

int nskRead(int code, int address, int len, unsigned char *buf)
{
    return io(code, address, len, buf, 0);
}

int nskWrite(int code, int address, int len, unsigned char *buf)
{
    return io(code, address, len, buf, 1);
}

int nskInit(int code)
{
    dongle *d = find(code, 1);
    if (!d) return nse_KeyNotFound;
    memset(d->user, 0, DONGLE_USER);
    return 0;
}

/* the four parameters go to the system area's protect fields; writes below address are refused */
int nskProtectLMS(int code, int address, int len, int algorithm, int table)
{
    dongle *d = find(code, 1);
    if (!d) return nse_KeyNotFound;
    d->sys[SAM_WRITEPROTECT] = address;
    d->sys[SAM_READPROTECT] = len;
    d->sys[SAM_NUMFUNC] = algorithm;
    d->sys[SAM_TABLELMS] = table;
    return 0;
}

int nskProtect(int code, int address, int len, int algorithm)
{
    dongle *d = find(code, 1);
    return nskProtectLMS(code, address, len, algorithm, d ? d->sys[SAM_TABLELMS] : 0);
}

int nskCRC(const unsigned char *buf, int crc, int len)
{
    return dongle_crc(buf, len, crc);
}

/* turns the password into the dongle's key */
int nskCodeInit(int code, int address, int len, unsigned char *buf, int size)
{
    dongle *d = find(code, 0);
    if (!d) return nse_KeyNotFound;
    dongle_stream(dongle_get(d, SAM_ID, 4) ^ address << 8 ^ len, buf, size);
    return 0;
}

int nskEnCode(int method, const unsigned char *key, int keylen, unsigned char *data, int size)
{
    dongle_code(key, keylen, method, data, data, size, 0);
    return 0;
}

int nskDeCode(int method, const unsigned char *key, int keylen, unsigned char *data, int size)
{
    dongle_code(key, keylen, method, data, data, size, 1);
    return 0;
}

void nnkSetMode(int flags, int prog, int id, int sn, int ver, int mask, int type) {}
int nnkLogin(int code) { return nse_LANplugsNotFound; }
int nnkLoginLMS(int code, int lms) { return nse_LANplugsNotFound; }
int nnkLogout(int code) { return nse_LANneedLogin; }
int nnkLockBeg(int code) { return nse_LANneedLogin; }
int nnkLockEnd(int code) { return nse_LANneedLogin; }
int nnkCheck(int code) { return nse_LANneedLogin; }
int nnkDecGP(int code) { return nse_LANneedLogin; }
int nnkInit(int code) { return nse_LANneedLogin; }
int nnkTransform(int code, int algorithm, int len, unsigned char *buf) { return nse_LANneedLogin; }
int nnkRead(int code, int address, int len, unsigned char *buf) { return nse_LANneedLogin; }
int nnkWrite(int code, int address, int len, unsigned char *buf) { return nse_LANneedLogin; }
int nnkProtect(int code, int address, int len, int algorithm) { return nse_LANneedLogin; }
int nnkProtectLMS(int code, int address, int len, int algorithm, int table) { return nse_LANneedLogin; }
int nnkCodeInit(int code, int address, int len, unsigned char *buf, int size) { return nse_LANneedLogin; }

int nnkCRC(const unsigned char *buf, int crc, int len)
{
    return nskCRC(buf, crc, len);
}

int nnkEnCode(int method, const unsigned char *key, int keylen, unsigned char *data, int size)
{
    return nskEnCode(method, key, keylen, data, size);
}

int nnkDeCode(int method, const unsigned char *key, int keylen, unsigned char *data, int size)
{
    return nskDeCode(method, key, keylen, data, size);
}
