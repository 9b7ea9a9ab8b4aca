/*
 * Stand-in for the protection dongle, a device that cannot be had here: the emulated DEMO
 * dongles that the libGrdAPI32 and libnvskey32 stand-ins share (see dongle.h).
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/random.h>
#include "dongle.h"

#define DONGLE_MAX 16

static dongle dongles[DONGLE_MAX];
static int count = -1;

static void make(dongle *d, unsigned id, int model, int sn)
{
    memset(d, 0, sizeof *d);
    d->sys[SAM_MODEL] = model;
    dongle_set(d, SAM_PUBLIC, 4, DEMO_NVK);
    d->sys[SAM_VERSION] = 1;
    dongle_set(d, SAM_ID, 4, id);
    d->sys[SAM_VER] = 1;
    dongle_set(d, SAM_SN, 2, sn);
    dongle_set(d, SAM_GP, 2, 10);
}

int dongle_count(void)
{
    if (count < 0) {
        const char *s = getenv("LANDEDOR_DONGLES");
        unsigned id;
        int model, sn, n;
        count = 0;
        while (s && count < DONGLE_MAX && sscanf(s, "%x:%d:%d%n", &id, &model, &sn, &n) == 3) {
            make(&dongles[count++], id, model, sn);
            s += n;
            if (*s++ != ',') break;
        }
        if (count == 0) make(&dongles[count++], 0x1A2B3C4D, 4, 1);
    }
    return count;
}

dongle *dongle_at(int i)
{
    return i >= 0 && i < dongle_count() ? &dongles[i] : NULL;
}

/* fields are stored low byte first */
unsigned dongle_get(const dongle *d, int addr, int size)
{
    unsigned v = 0;
    while (size--) v = v << 8 | d->sys[addr + size];
    return v;
}

void dongle_set(dongle *d, int addr, int size, unsigned value)
{
    for (int i = 0; i < size; i++, value >>= 8) d->sys[addr + i] = (unsigned char)value;
}

/* ID, model, SN, public code, hardware version, LAN resource, type, NProg, version, mask, GP,
   real LAN resource and index: the first n of them */
void dongle_info(const dongle *d, unsigned *info, int n)
{
    static const unsigned char fields[DONGLE_INFO][2] = {
        {SAM_ID, 4}, {SAM_MODEL, 1}, {SAM_SN, 2}, {SAM_PUBLIC, 4}, {SAM_VERSION, 1}, {SAM_LANRES, 1},
        {SAM_TYPE, 2}, {SAM_NPROG, 1}, {SAM_VER, 1}, {SAM_MASK, 2}, {SAM_GP, 2}, {SAM_REALLANRES, 2},
        {SAM_INDEX, 4}};
    for (int i = 0; i < n && i < DONGLE_INFO; i++) info[i] = dongle_get(d, fields[i][0], fields[i][1]);
}

/* the private read code opens for reading, the write and master codes for both */
int dongle_allows(int code, int write)
{
    return code == DEMO_PRF || code == DEMO_MST || (!write && code == DEMO_RDO);
}

/* 0, 3 (address outside the area or write-protected) or 33 (runs past its end) */
int dongle_io(dongle *d, int sys, int addr, int len, unsigned char *buf, int write)
{
    unsigned char *area = sys ? d->sys : d->user;
    int size = sys ? DONGLE_SYS : DONGLE_USER;
    if (addr < 0 || addr >= size || (write && !sys && addr < d->sys[SAM_WRITEPROTECT])) return 3;
    if (len < 0 || addr + len > size) return 33;
    if (write) memcpy(area + addr, buf, len);
    else memcpy(buf, area + addr, len);
    return 0;
}

/* CRC-32 (reflected, polynomial 0xEDB88320) from the given start value, with no final inversion */
unsigned dongle_crc(const unsigned char *buf, int len, unsigned crc)
{
    while (len-- > 0) {
        crc ^= *buf++;
        for (int k = 0; k < 8; k++) crc = crc >> 1 ^ (0xEDB88320 & -(crc & 1));
    }
    return crc;
}

/* adds the key, chained on the encoded bytes; decode subtracts it again */
void dongle_code(const unsigned char *key, int keylen, int method, const unsigned char *in,
                 unsigned char *out, int len, int decode)
{
    unsigned char prev = (unsigned char)method;
    for (int i = 0; i < len; i++) {
        unsigned char c = in[i], k = (keylen > 0 ? key[i % keylen] : 0) ^ prev;
        out[i] = decode ? c - k : c + k;
        prev = decode ? c : out[i];
    }
}

/* the keyed transform: xors a stream drawn from the seed */
void dongle_stream(unsigned seed, unsigned char *buf, int len)
{
    unsigned x = seed ? seed : 1;
    for (int i = 0; i < len; i++) {
        x ^= x << 13;
        x ^= x >> 17;
        x ^= x << 5;
        buf[i] ^= (unsigned char)(x >> 24);
    }
}

void dongle_random(unsigned char *buf, int len)
{
    getrandom(buf, len, 0);
}
