/*
 * Packs a byte payload with a time-derived key and checks it back. The no-argument G_Encrypt
 * formats the current Hong Kong time and passes it to G_Encrypt(bytes, date). That method turns
 * the date fields into an 8-byte key, pads the data and runs it through DES2. It then scatters the
 * key bytes into the output at positions set by the minute and second. G_Decrypt undoes each step,
 * rejects times over 30 minutes from now, and reports which client string the decoded data starts
 * with.
 */
package com.sohu.auto.helper.encrypt;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DHAEncrypt
{
    /**
     * Returns 0 for short, malformed or unmatched input, -1 when the embedded time is out of
     * range, else 1 to 3 for the matching G_AhthoStrings entry.
     */
    private int G_Decrypt(byte[] szData)
    {
        int ret = 0;
        
        // 42 is the 32-byte padded minimum plus the 2 header and 8 key bytes G_Encrypt adds.
        if( szData.length < 42 )
            return 0 ;
        
        String[] G_AhthoStrings = {"dh_client_ios" , "dh_client_android" , "dh_client_others"};
        // Allowed clock difference in milliseconds, 30 minutes either way.
        int nTimeStamp = 1800000;
        byte[] arAddon = {22 , 22  , 65 , 84 , 48 , 18 , 36};
        byte[] arDate  = new byte[7];
        byte[] arKey   = new byte[8];
        byte[] arKeyPos = new byte[8];
        byte[] szBuf;
        
        // Byte 1 holds second + 36 + second%3, and its remainder mod 3 reveals second%3. Example
        // second 7: byte 44, 44%3=2, nLeft=1, 44-36-1=7.
        int nLeft = szData[1]%3;
        if( nLeft != 0 )
            nLeft = 3 - nLeft;
        arDate[6] = (byte) (szData[1] - 36 - nLeft);
        // Byte 0 holds minute + 18 + second%12, so the minute follows once the second is known.
        arDate[5] = (byte) (szData[0] - 18 - arDate[6]%12);
        
        // 设置Key Position
        arKeyPos[0] = (byte) (arDate[5]/10);
        arKeyPos[1] = (byte) (arKeyPos[0]+1);
        arKeyPos[2] = (byte) (arDate[5]%10 + 7);
        arKeyPos[3] = (byte) (arKeyPos[2]+1);
        arKeyPos[4] = (byte) (arDate[6]/10 + 17);
        arKeyPos[5] = (byte) (arKeyPos[4]+1);
        arKeyPos[6] = (byte) (arDate[6]%10 + 24);
        arKeyPos[7] = (byte) (arKeyPos[6]+1);
        // 校验
        for( int i=0;i<8;i++ )
        {
            if( arKeyPos[i] >= szData.length || arKeyPos[i] < 0 )
                return 0;
        }
        
        // 设置加密本
        arAddon[0] += (byte)(arDate[6] % 2);
        arAddon[1] += (byte)(arDate[6] % 3);
        arAddon[2] += (byte)(arDate[6] % 4);
        arAddon[3] += (byte)(arDate[6] % 6);
        arAddon[4] += (byte)(arDate[6] % 9);
        arAddon[5] += (byte)(arDate[6] % 12);
        arAddon[6] += (byte)(arDate[6] % 3);
        
        // 取出Key值，并解码
        for(int i=0;i<8;i++)
        {
            // The addon table was already shifted by the recovered second before this loop
            // overwrites arDate[5] and arDate[6] with values decoded from the key. The eighth byte
            // is skipped because it holds no date field.
            arKey[i] = szData[arKeyPos[i] + 2];
            if(i!=7)
                arDate[i] = (byte)(arKey[i] - arAddon[i]);
        }
        
        // 首先验证时间
        String dateStr=String.format("%d/%d/%d %d:%d:%d" , arDate[0]*100+arDate[1],arDate[2],arDate[3],arDate[4],arDate[5],arDate[6]);
        // The string is parsed in the Hong Kong zone, matching the no-argument G_Encrypt.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        TimeZone timeZone = TimeZone.getTimeZone("Hongkong");
        sdf.setTimeZone(timeZone);
        try{
            Date curDate = new Date();
            long def = sdf.parse(dateStr).getTime()-curDate.getTime();
            
            if( def > nTimeStamp || def < -nTimeStamp )
                return -1;
        }catch(Exception ex)
        {
            return ret;
        }
        
        // 还原数据
        szBuf = new byte[(szData.length-10)]; 
        // Strips the key bytes by mirroring G_Encrypt's fill: data before the first key, each gap
        // between keys, then the tail.
        if( arKeyPos[0] != 0 )
            System.arraycopy(szData, 2, szBuf, 0, arKeyPos[0]);
            
        for( int i=1;i<8;i++ )
        {
            // Before gap i, i key bytes have been passed, so data at pos+3 in the input maps to
            // pos-i+1 in szBuf; adjacent keys give length 0.
            int nIndex = arKeyPos[i-1] - i + 1;
            int nPos   = arKeyPos[i-1] + 3;
            int nLength = arKeyPos[i] - arKeyPos[i-1]-1;
            if( nLength+nIndex > szData.length )
                nLength = szData.length - nIndex;
            if( nLength >0 )
                System.arraycopy(szData, nPos, szBuf, nIndex, nLength);
        }
        
        int nIndex = arKeyPos[7] - 7;
        int nPos   = arKeyPos[7] + 3;
        int nLength = szData.length - nPos;
        if( nLength > 0 )
            System.arraycopy(szData, nPos, szBuf, nIndex, nLength);
        
        DES2 des2 = new DES2();
        // Same key as the encrypting side; G_Encrypt makes this call with flag 1, this side with
        // 0.
        byte[] encryptData = des2.DesEncrypt(arKey, szBuf, 0);
        String encryptString = new String(encryptData);
        for( int i=0;i< G_AhthoStrings.length ;i++ )
        {
            String src = G_AhthoStrings[i];
            String tgt = encryptString.substring(0,src.length());
            if( tgt.equals(src) )
            {
                return i + 1;
            }
        }
        
        return ret;
    }
    
    /**
     * Needs a non-empty array and a yyyy-MM-dd HH:mm:ss string read in the default zone; returns
     * null if the string does not parse.
     */
    public byte[] G_Encrypt(byte[] szData , String dateStr)
    {
        if( szData.length <= 0 )
            throw new RuntimeException("input params illegal!");
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        byte[] ret = null;
        
        Date date=null;
        try{    
            date = sdf.parse(dateStr);
        }catch(Exception ex)
        {
            return ret;
        }
        
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        
        // 加密本
        byte[] arAddon = {22 , 22  , 65 , 84 , 48 , 18 , 36};
        byte[] arDate  = new byte[7];
        byte[] arKey   = new byte[8];
        byte[] arKeyPos = new byte[8];
        
        // 设置时间
        int     nYear = c.get(Calendar.YEAR);
        // The year is split into century and remainder bytes; G_Decrypt rebuilds it as
        // century*100+remainder.
        arDate[0] = (byte) (nYear / 100);
        arDate[1] = (byte) ((nYear % 100));
        arDate[2] = (byte) (1 + (c.get(Calendar.MONTH)));
        arDate[3] = (byte) (c.get(Calendar.DAY_OF_MONTH));
        arDate[4] = (byte) (c.get(Calendar.HOUR_OF_DAY));
        arDate[5] = (byte) (c.get(Calendar.MINUTE));
        arDate[6] = (byte) (c.get(Calendar.SECOND));
        
        // 设置Key Position
        arKeyPos[0] = (byte) (arDate[5]/10);
        // Positions fall in bands, each paired with the next index: minute tens 0-5, minute units
        // 7-16, second tens 17-22, second units 24-33. Example minute 34, second 57 gives
        // 3,4,11,12,22,23,31,32.
        arKeyPos[1] = (byte) (arKeyPos[0]+1);
        arKeyPos[2] = (byte) (arDate[5]%10 + 7);
        arKeyPos[3] = (byte) (arKeyPos[2]+1);
        arKeyPos[4] = (byte) (arDate[6]/10 + 17);
        arKeyPos[5] = (byte) (arKeyPos[4]+1);
        arKeyPos[6] = (byte) (arDate[6]%10 + 24);
        arKeyPos[7] = (byte) (arKeyPos[6]+1);
        
        // 设置加密本
        arAddon[0] += (byte)(arDate[6] % 2);
        arAddon[1] += (byte)(arDate[6] % 3);
        arAddon[2] += (byte)(arDate[6] % 4);
        arAddon[3] += (byte)(arDate[6] % 6);
        arAddon[4] += (byte)(arDate[6] % 9);
        arAddon[5] += (byte)(arDate[6] % 12);
        arAddon[6] += (byte)(arDate[6] % 3);
        
        // 设置Key
        for(int i=0;i<7;i++)
        {
            arKey[i] = (byte) (arDate[i] + arAddon[i]);
        }
        // The eighth key byte is fixed at 8 and carries no date field.
        arKey[7] = 8;
        
        // 加密
        DES2 des2 = new DES2();
        int nRetLength = szData.length;
        // Payloads under 32 bytes are zero-padded to 32.
        if( nRetLength < 32 )
            nRetLength = 32;
        byte[] szBuf;
        
        // 初始化数据块
        szBuf = new byte[nRetLength];
        for( int i=szData.length;i<nRetLength;i++ )
            szBuf[i] = 0;
        System.arraycopy(szData, 0, szBuf, 0, szData.length);
        
        // DES加密
        byte[] encryptData = des2.DesEncrypt(arKey, szBuf, 1);
        
        
        // 取output地址
        nRetLength = encryptData.length+10;
        ret = new byte[nRetLength];
        
        // 设置密码
        ret[0] = arKey[5];
        ret[1] = arKey[6];
        for(int i=0;i<8;i++)
            ret[arKeyPos[i]+2] = arKey[i];
        
        // 填充数据
        if( arKeyPos[0] != 0 )
            System.arraycopy(encryptData, 0, ret, 2, arKeyPos[0]);
        
        for(int i=1;i<8;i++)
        {
            // Gap i takes the ciphertext between keys i-1 and i; the clamp stops short ciphertext
            // being read past its end.
            int nIndex = arKeyPos[i-1]-i+1 ;
            int nPos   = arKeyPos[i-1]+3;
            int nLength = arKeyPos[i] - arKeyPos[i-1]-1 ;
            if( nLength+nIndex > encryptData.length )
                nLength = encryptData.length - nIndex;
            if( nLength > 0 )
                System.arraycopy(encryptData, nIndex, ret, nPos , nLength);
        }
        
        int nIndex = arKeyPos[7]-7;
        int nPos   = arKeyPos[7]+3;
        int nLength = encryptData.length - nIndex;
        if( nLength > 0 )
            System.arraycopy(encryptData, nIndex, ret, nPos , nLength);
        
        return ret;
    }
    
    public byte[] G_Encrypt(byte[] szData)
    {
        // Uses the Hong Kong zone that G_Decrypt compares against.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        TimeZone timeZone = TimeZone.getTimeZone("Hongkong");
        sdf.setTimeZone(timeZone);
        String dateStr = sdf.format(new Date());
        return G_Encrypt(szData,dateStr);
    }
    
    /**
     * Round-trips a sample client string, printing the output as hex and the decrypt code.
     */
    public static void main(String[] args)
    {
        DHAEncrypt enc = new DHAEncrypt();
        String dataStr = "dh_client_android";
        byte[] data = dataStr.getBytes();
        byte[] ret = enc.G_Encrypt(data);
        System.out.println("encrypt result length " + ret.length);
        for(byte aRet : ret)
        {
            String str = String.format("%02X",aRet);
            System.out.print(str);
        }
        System.out.println();
        int type = enc.G_Decrypt(ret);
        
        System.out.println("decrypt result:" + type);
    }

}
