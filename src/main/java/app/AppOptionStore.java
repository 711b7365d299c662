/*
 * Stores game options and the best result of five levels as one record of eight ints, mirrored in
 * public static fields. DataOutputStream writes them as 32 big-endian bytes in the order
 * maxLevelOpen, sound, vibration, then level1Best to level5Best. The constructor loads existing
 * records into the fields, or writes a first record of defaults when the store is empty. Each
 * method opens the store itself and closes it once its work succeeds.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class AppOptionStore
{
  private static boolean hasRecords()
  {
    try {
      // Opening with create set to true makes the store on first call, so an empty store gives
      // false and never an exception. The count is read and the store closed again at once.
      RecordStore localRecordStore = RecordStore.openRecordStore("DB_IMP_HEIST_334455", true);
      int records = localRecordStore.getNumRecords();
      localRecordStore.closeRecordStore();

      if (records > 0)
      {
        return true;
      }
      return false;
    }
    catch (RecordStoreException localRecordStoreException)
    {
      System.out.println(localRecordStoreException);
      localRecordStoreException.printStackTrace();
      return false;
    }
  }

  /**
   * Writes the eight values as a record but does not assign the static fields, so a caller that
   * wants them current must set them too.
   */
  protected static void saveOptions(int maxLevelOpen, int sound, int vibration, int level1Best, int level2Best, int level3Best, int level4Best, int level5Best)
  {
    try
    {
      RecordStore localRecordStore = RecordStore.openRecordStore("DB_IMP_HEIST_334455", true);
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
      localDataOutputStream.writeInt(maxLevelOpen);
      localDataOutputStream.writeInt(sound);
      localDataOutputStream.writeInt(vibration);
      localDataOutputStream.writeInt(level1Best);
      localDataOutputStream.writeInt(level2Best);
      localDataOutputStream.writeInt(level3Best);
      localDataOutputStream.writeInt(level4Best);
      localDataOutputStream.writeInt(level5Best);
      localDataOutputStream.flush();
      byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();

      // An empty store gets a new record through addRecord instead. With no comparator, MIDP
      // leaves the enumeration order open.
      if (localRecordStore.getNumRecords() > 0)
      {
        RecordEnumeration localRecordEnumeration = localRecordStore.enumerateRecords(null, null, true);

        // Stays 1 only if the enumeration yields no id.
        int i = 1;

        // overwrite the last record in the enumeration
        while (localRecordEnumeration.hasNextElement())
        {
          i = localRecordEnumeration.nextRecordId();
        }
        localRecordStore.setRecord(i, arrayOfByte, 0, arrayOfByte.length);
      }
      else {
        localRecordStore.addRecord(arrayOfByte, 0, arrayOfByte.length);
      }
      localByteArrayOutputStream.reset();
      localByteArrayOutputStream.close();
      localDataOutputStream.close();
      localRecordStore.closeRecordStore();
    }
    catch (Exception localException)
    {
      // A failure is only printed, and the store is not closed on that path.
      System.out.println("Problen in writeInBuyAppOptionDB=" + localException);
    }
  }

  /**
   * Reads record ids 1 up to the record count, each one overwriting the fields, so the highest id
   * read sets the final values.
   */
  private static void loadOptions()
  {
    try
    {
      RecordStore localRecordStore = RecordStore.openRecordStore("DB_IMP_HEIST_334455", true);
      byte[] arrayOfByte = new byte[1000];
      ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(arrayOfByte);

      DataInputStream localDataInputStream = new DataInputStream(localByteArrayInputStream);

      for (int i = 1; i <= localRecordStore.getNumRecords(); i++)
      {
        // The record is copied into the array the stream wraps, so the stream sees the new bytes
        // without being rebuilt.
        localRecordStore.getRecord(i, arrayOfByte, 0);
        maxLevelOpen = localDataInputStream.readInt();
        sound = localDataInputStream.readInt();
        vibration = localDataInputStream.readInt();
        level1Best = localDataInputStream.readInt();
        level2Best = localDataInputStream.readInt();
        level3Best = localDataInputStream.readInt();
        level4Best = localDataInputStream.readInt();
        level5Best = localDataInputStream.readInt();
        // The default mark is 0, so reset rewinds to the start of the buffer for the next record.
        localByteArrayInputStream.reset();
      }
      localByteArrayInputStream.close();
      localDataInputStream.close();
      localRecordStore.closeRecordStore();
    }
    catch (Exception localException)
    {
      System.out.println("Problen in readBuyAppOptionDB=" + localException);
    }
  }

  public AppOptionStore()
  {
    if (hasRecords())
    {
      loadOptions();
    }
    else {
      // Writes 1 and then seven zeros. The fields keep their initial values, so sound and
      // vibration read 1 in memory while 0 is stored.
      saveOptions(1, 0, 0, 0, 0, 0, 0, 0);
    }
  }

  public static int maxLevelOpen = 1;
  public static int sound = 1;
  public static int vibration = 1;
  public static int level1Best = 0;
  public static int level2Best = 0;
  public static int level3Best = 0;
  public static int level4Best = 0;
  public static int level5Best = 0;
}
