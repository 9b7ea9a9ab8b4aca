/*
 * Stand-in for the protection dongle, a device that cannot be had here: the emulated DEMO
 * dongles that the libGrdAPI32 and libnvskey32 stand-ins share. Each dongle has a system area
 * laid out as Landedor's sam_* addresses say, and a user memory.
 * LANDEDOR_DONGLES lists the dongles as ID:model:SN,... (ID in hex); one DEMO dongle by default.
 */
#ifndef DONGLE_H
#define DONGLE_H

#define DONGLE_SYS  64
#define DONGLE_USER 256

/* addresses in the system area (Landedor.sam_*) */
enum { SAM_MODEL = 0x00, SAM_PUBLIC = 0x0E, SAM_VERSION = 0x12, SAM_LANRES = 0x13, SAM_TYPE = 0x14,
       SAM_ID = 0x16, SAM_WRITEPROTECT = 0x1A, SAM_READPROTECT = 0x1B, SAM_NUMFUNC = 0x1C,
       SAM_TABLELMS = 0x1D, SAM_NPROG = 0x1E, SAM_VER = 0x1F, SAM_SN = 0x20, SAM_MASK = 0x22,
       SAM_GP = 0x24, SAM_REALLANRES = 0x26, SAM_INDEX = 0x28 };

/* the DEMO codes (Landedor.ns_DEMO*) */
#define DEMO_NVK 1368487351
#define DEMO_RDO 1368487493
#define DEMO_PRF 1368487427
#define DEMO_MST 1368487308

#define DONGLE_INFO 13

typedef struct { unsigned char sys[DONGLE_SYS], user[DONGLE_USER]; } dongle;

int dongle_count(void);
dongle *dongle_at(int i);
unsigned dongle_get(const dongle *d, int addr, int size);
void dongle_set(dongle *d, int addr, int size, unsigned value);
void dongle_info(const dongle *d, unsigned *info, int n);
int dongle_allows(int code, int write);
int dongle_io(dongle *d, int sys, int addr, int len, unsigned char *buf, int write);
unsigned dongle_crc(const unsigned char *buf, int len, unsigned crc);
void dongle_code(const unsigned char *key, int keylen, int method, const unsigned char *in,
                 unsigned char *out, int len, int decode);
void dongle_stream(unsigned seed, unsigned char *buf, int len);
void dongle_random(unsigned char *buf, int len);

#endif
