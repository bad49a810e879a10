package com.dalretra;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Each method builds an ffmpeg command line and runs it in-process through ffmpegcore.
 */
public class Transcoder {
	
	//Create video thumb
	public boolean createVideoThumb(String mvFile, String imagePath)
	{
		// One frame, and an existing image is overwritten.
		String cmdline = "ffmpeg -y -i " + mvFile + " -vframes 1 " + imagePath;
		Log.e("Transcoder.java createVideoThumb() cmdline=",cmdline);
		
		return doFunction(cmdline);
	}
	
	//Create many temp thumb.
	public boolean createVideoThumbs(String mvFile, String imagePathDir)
	{
		//Create 7 images of 640x480, named thumb_1.jpg to thumb_7.jpg.
		String cmdline = "ffmpeg -y -i " + mvFile + " -start_number 1 -vframes 7 -s 640x480 "+imagePathDir+"thumb_%d.jpg";
		Log.e("Transcoder.java createVideoThumbs() cmdline=",cmdline);
		
		return doFunction(cmdline);
	}
	
	//Cut video file from a source file, according start and usefulLength
	//the result is a short video
	public boolean cutVideo(String sourceFile, String resultFile, int start, int usefulLength)
	{
		// start and usefulLength are plain integers, so ffmpeg reads them as seconds.
		String cmdline = "ffmpeg -i " + sourceFile + " -c copy -ss "+start + " -t "+usefulLength + " " + resultFile;
		Log.e("Transcoder.java cutVideo() cmdline=", cmdline);
		return doFunction(cmdline);
	}
	
	//Merge to video file: the sources are listed, in order, in a file beside the result
	public boolean mergeVideo(String[] sourceFileList, String resultFile)
	{
		File listFile = new File(resultFile + ".txt");
		try (FileWriter writer = new FileWriter(listFile)) {
			for (String sourceFile : sourceFileList) {
				writer.write("file '" + sourceFile + "'\n");
			}
		} catch (IOException e) {
			Log.e("Debug", "Transcoder.java mergeVideo() list file", e);
			return false;
		}
		// -safe 0 lets the list name absolute paths.
		String cmdline = "ffmpeg -f concat -safe 0 -i " + listFile.getPath() + " -c copy " + resultFile;
		
		Log.e("Debug", "Transcoder.java mergeVideo() cmdline=" +cmdline);
		return doFunction(cmdline);
	}
	
	public static long getVideoDuration(String inFile)
	{
		return 0;
		
	}
	
	public boolean transformVideo(String sourceFile, String resultFile)
	{
				String cmdline = "ffmpeg -i " + sourceFile + " -pix_fmt yuv420p -r 15 -s 320x240 "+resultFile;
				Log.e("Transcoder.java transformVideo() cmdline=",cmdline);
				
				return doFunction(cmdline);
		
	}
	
	
	
	
	private boolean doFunction(String commandLine)
	{
		// Paths must not contain spaces, because every space starts a new argument.
		String[] commandargs = commandLine.split(" ");
		Integer argc = commandargs.length;
		int ret = ffmpegcore(argc, commandargs);
		Log.e("Debug","doFunction() ret=" + ret);
		// ffmpeg reports success as 0; any other code becomes false.
		if (ret == 0)
		{
			return true;
		}else
		{
			return false;
		}
	}
	
	public native int ffmpegcore(int argc, String[] argv);
	
	static {
		// Dependencies load before the libraries that link against them, and temobitranscoder
		// comes last.
		System.loadLibrary("avutil-54");
		System.loadLibrary("swresample-1");
		System.loadLibrary("avcodec-56");
		System.loadLibrary("avformat-56");
		System.loadLibrary("swscale-3");
		System.loadLibrary("postproc-53");
		System.loadLibrary("avfilter-5");
		System.loadLibrary("avdevice-56");
		System.loadLibrary("temobitranscoder");
	}

}
