/*
 * Stand-in for the vendor library GrdAPI32, which drives a device that cannot be had here: the
 * functions that liblandedor5 calls, each named after the Landedor5 native that it serves.
 * They return Landedor5's ERR_* codes.
 */
#ifndef GRDAPI32_H
#define GRDAPI32_H

int GrdStartup(int flag);
int GrdCleanup(void);
int GrdEnCode(int mode, const unsigned char *input, unsigned char *output, int length);
int GrdDeCode(int mode, const unsigned char *input, unsigned char *output, int length);
int GrdCRC(const unsigned char *data, int init, int length);
int GrdOpenHandle(int *handle);
int GrdCloseHandle(int handle);
int GrdSetAccessCodes(int handle, int addr, int code);
int GrdCheck(int handle);
int GrdSetFindMode(int handle, int mode, int id, int idmask, int sn, int snmask, int chipModel,
                   int hrwVer, int certifNo, int arrSize, int returnformat);
int GrdFind(int handle, int init, unsigned info[13]);
int GrdRead(int handle, int segment, int page, int length, unsigned char *buffer);
int GrdWrite(int handle, int segment, int page, int length, unsigned char *buffer);
int GrdInit(int handle);
int GrdCodeInit(int handle, int initCode1, int initCode2, int length, unsigned char *out);

#endif
