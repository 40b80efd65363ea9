/*
 * Saves and loads files in three places: a private "init.txt" in internal storage, a path under
 * FileUtil's "JTXMS/" location, and the fixed "/sdcard/JTXMS/" folder holding the app's images.
 * The image helpers list that folder with listFiles: one decodes every readable image, one finds a
 * file's index in that listing, and one picks out the current user's front and back document
 * images by user id. Errors are logged or shown as toasts and become "", null, empty lists or
 * index 0 instead of being thrown.
 */
package com.fenravex.domain;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import com.fenravex.pojo.UserFullInfo_new;
import com.fenravex.tools.ViewUtil;
import com.fenravex.tools.comm.FileUtil;
import com.fenravex.view.R;
import com.fenravex.widget.ToastView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件存取 
 */
public class FileService 
{
	private Context context;
    /**
     * 文件存储构造函数
     * @param context
     */
	public FileService(Context context) 
	{
		this.context = context;
	}
	
	/**
	 *  Save Data by SD卡
	 * @param filename
	 * @param filecontent
	 */
	public void saveToSDCard(String filename, String filecontent) 
	{
		try {
			FileUtil flu = new FileUtil();
			// The content is written with the platform default charset, replacing whatever the
			// file held before.
			File targetFile = flu.CreateSDFile("JTXMS/" + filename);
			FileOutputStream outStream = new FileOutputStream(targetFile);
			try {
				outStream.write(filecontent.getBytes());
			} finally {
				outStream.close();
			}
		} catch (FileNotFoundException e) {
			ViewUtil.showLogfoException(e);
		} catch (IOException e) {
			ViewUtil.showLogfoException(e);
		}
	}

	public void save(String content) 
	{
		try 
		{
			String filename = "init.txt";
			// MODE_PRIVATE overwrites init.txt on each call rather than appending.
			FileOutputStream outStream = context.openFileOutput(filename,
					Context.MODE_PRIVATE);
			outStream.write(content.getBytes());
			outStream.close();
		}
		catch (Exception e) 
		{
			ViewUtil.showLogfoException(e);
		}
	}

	public String read() 
	{
		try 
		{
			File temp = context.getFileStreamPath("init.txt");
			// A missing file, like any read error, makes the method return "".
			if (temp.exists())
			{
				FileInputStream inStream = context.openFileInput("init.txt");
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				// Copies in 1024-byte chunks until read returns -1, then decodes with the default
				// charset.
				while ((len = inStream.read(buffer)) != -1)
				{
					outStream.write(buffer, 0, len);
				}
				byte[] data = outStream.toByteArray();
				outStream.close();
				inStream.close();
				return new String(data);
			}
		} 
		catch (Exception e) 
		{
			ViewUtil.showLogfoException(e);
		}
		return "";
	}

	public byte[] readFromSD(String filename) 
	{
		try 
		{
			// The argument is used as a full path, not joined to any folder.
			File file = new File(filename);
			FileInputStream inStream = new FileInputStream(file);
			try
			{
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = inStream.read(buffer)) != -1)
				{
					outStream.write(buffer, 0, len);
				}
				byte[] data = outStream.toByteArray();
				return data;
			}
			finally
			{
				// Closes the stream on both the return and the error path; any failure gives null.
				inStream.close();
			}
		}
		catch (Exception e) 
		{
			ViewUtil.showLogfoException(e);
		}
		return null;
	}

	public List<Bitmap> getImageList()   
    {   	
		//集合List，用来存放从SD卡里面取出来的所有图片文件
        List<Bitmap> list= new ArrayList<Bitmap>();   
    	String address = "/sdcard/JTXMS/";
		File sdCardDir = new File(address);
		//如果文件夹存在，读取地址所有文件
		if (sdCardDir.exists())
		{
			File[]   array = sdCardDir.listFiles();    
			//提示文件夹里面是否有图片
			if(array == null || array.length < 1)
				new ToastView(context).initToast(R.string.pictureIsNull, Toast.LENGTH_SHORT);				
			//把所有文件放入集合
			if(array != null)
			{
			    for(File f : array)   
			    {   
					 String path = f.getAbsolutePath();  
					 // Each image is decoded at full size; files that fail to decode are skipped,
					 // so list positions may differ from listFiles positions.
					 Bitmap bm = BitmapFactory.decodeFile(path); 
					 //把所有的Bitmap都放进集合中
					 if(bm != null)
						 list.add(bm);				
			    }   
			}
		}
        return list;   
    }
	
	public int judgeImagePosition(String imageName)   
    {   
		//判断是哪张图片
		int position = 0;
		//查找所有所有图片文件的地址
    	String address = "/sdcard/JTXMS/";
		File sdCardDir = new File(address);
		if (sdCardDir.exists())
		{
			File[]   array = sdCardDir.listFiles();
			if(array != null)
			{
			    // Gives the index of the matching path in listFiles order; a name not found also
			    // gives 0, the same as a match at index 0.
			    for(int i = 0; i < array.length; i++)   
			    {   
					 String path = array[i].getAbsolutePath();  
					 if(path.equals((address + imageName)))
					 {
						 position = i;
					 }
			    }   
			}			
		}
        return position;   
    }
	/**
	 * 获得SD卡上当前用户证件正反面图片的地址
	 */
	public List<String> getYWImageAddress()   
    {   
		UserFullInfo_new uInfo_new = InitPojo.getUserFullInfoNew(context);		
		//返回值集合
		List<String> list = new ArrayList<String>();  
		//查找所有所有图片文件的地址
    	String address = "/sdcard/JTXMS/";
		File sdCardDir = new File(address);
		if (sdCardDir.exists())
		{
			File[]   array = sdCardDir.listFiles();
			// For user id 42 this prefix is "/sdcard/JTXMS/42_", matching "42_image_positive.jpg"
			// and "42_image_opposite.jpg"; the user info read above must be present for this.
			String namepathString = address + uInfo_new.getUserId() + "_";
			if(array != null)
			{
			    for(File f : array  )   
			    {   
					 String path = f.getAbsolutePath();  
					 //判断图片是否存在
					 if(path.equals((namepathString + "image_positive.jpg")) ||path.equals((namepathString + "image_opposite.jpg")) )
					 {
						 list.add(path);
					 }
			    }   
			}			
		}
        return list;   
    }
	
	/**
	 * 将图片保存到SD卡
	 */
	public void makeDirectory(String fileName,Bitmap bitmap)
	{
	 	// 判断SD卡是否可用
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
		{
			new ToastView(context).initToast(R.string.sdcardIsError, Toast.LENGTH_SHORT);
		}
	 	else
		{
		 	// No folder is created here; the bitmap is written straight into this fixed folder.
		 	String address = "/sdcard/JTXMS/";
		    String picPath = address + fileName;
		    FileOutputStream fos = null;
			try 
			{
				fos = new FileOutputStream(picPath);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
				if (!bitmap.isRecycled()) 
				{
					// The caller's bitmap is recycled after a successful save and must not be
					// drawn again; after a failure it is left as is.
					bitmap.recycle(); // 回收图片所占的内存
					System.gc(); // 提醒系统及时回收
				}
			} 
			catch (Exception e) 
			{
				new ToastView(context).initToast(R.string.savePictureIsError, Toast.LENGTH_SHORT);
			}
			finally
			{
				// Also closes the stream on the failure path, where the earlier close was skipped.
				ViewUtil.closeQuietly(fos);
			}
		}
	}
}
