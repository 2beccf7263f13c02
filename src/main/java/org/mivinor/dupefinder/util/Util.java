/*
 * Static helpers for the Swing GUI: debug logging of file collections, wiring a FileList into a
 * JTable through a sortable model, dialogs, and opening files or URLs through an external command.
 * setFileList wraps the data model in a TableSorter, and getFileTableModel relies on that wrapping
 * to get it back. runExternalCommandSynchronous starts a process, drains its output and error
 * streams into the debug log on two threads, and waits for its exit code.
 */
package org.mivinor.dupefinder.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.mivinor.dupefinder.business.File;
import org.mivinor.dupefinder.business.FileList;
import org.mivinor.dupefinder.presentation.DupeFinderGui;
import org.mivinor.dupefinder.presentation.FileTableModel;
import org.mivinor.dupefinder.presentation.TableSorter;

public class Util
		{

private static final int READER_BUFFER_SIZE = 4096;
			
private static final Logger logger = Logger.getLogger(Util.class);


public static void listFiles(Collection files, String title, boolean showPostKey)
		{
		logger.debug(title);
		Iterator iter = files.iterator();
		while (iter.hasNext())
			{
			// Each element must be a business File, otherwise the cast throws ClassCastException.
			File file = (File) iter.next();
			logger.debug(file.getAbsoluteName() + (showPostKey ? " " + file.getPostKey() : ""));
			}
		}

public static void setFileList(JTable table, FileList fileList)
		{
		TableSorter tableSorter = new TableSorter(new FileTableModel(fileList));
		table.setModel(tableSorter);
		tableSorter.setTableHeader(table.getTableHeader());
		}

public static void initTable(JTable table)
		{
		// Starts the table with an empty list so that getFileTableModel works before any search
		// has run.
		setFileList(table, new FileList());
		}


public static FileTableModel getFileTableModel(JTable table)
		{
		// This only works after setFileList or initTable has installed a TableSorter, and any
		// other model fails the cast.
		TableSorter tableSorter = (TableSorter) table.getModel();
		return (FileTableModel) tableSorter.getTableModel();
		}

public static int confirmYesNo(String title, String message)
		{
		// Returns the JOptionPane code of the choice, such as YES_OPTION or NO_OPTION, or
		// CLOSED_OPTION if the dialog is dismissed.
		return javax.swing.JOptionPane.showConfirmDialog(DupeFinderGui.getInstance(), message, title, javax.swing.JOptionPane.YES_NO_OPTION);
		}

public static void openFileInDefaultApp(String fileName) throws Exception
		{
		if (fileName != null && new java.io.File(fileName).exists())
			{
			// Hands the quoted path to the Windows rundll32 URL handler, which opens it with the
			// program linked to its type. The call blocks until that command exits.
			Util.runExternalCommandSynchronous("rundll32 url.dll,FileProtocolHandler \""+ fileName + "\"");
			}
		else
			{
			throw new Exception("Error Opening file " + fileName);
			}
		}

public static void openUrlInDefaultApp(String url) throws Exception
		{
		if (url != null)
			{
			Util.runExternalCommandSynchronous("rundll32 url.dll,FileProtocolHandler \""+ url + "\"");
			}
		else
			{
			throw new Exception("Error Opening url " + url);
			}
		}

public static int runExternalCommandSynchronous(String commandLine) throws Exception
		{
		Runtime run = Runtime.getRuntime();
		int exitVal = -1;
		try
			{
			if (logger.isDebugEnabled())
				{
				logger.debug("commandLine="+ commandLine);
				}
			Process process = run.exec(commandLine);
			// any error messages?
			Thread errorReader = new Thread(new StreamReader(process.getErrorStream()));
			// any output?
			Thread outputReader = new Thread(new StreamReader(process.getInputStream()));
			// Both streams are drained at the same time so the child cannot stall on a full output
			// pipe before waitFor returns.
			errorReader.start();
			outputReader.start();
			// any error???
			exitVal = process.waitFor();
			}
		catch (Exception e)
			{
			logger.error("Exception thrown executing external command - " + commandLine, e);
			// Any failure, including an interruption while waiting, is logged and then thrown
			// again as a plain Exception naming the command line.
			throw new Exception("Exception thrown executing external command - " + commandLine);
			}
		return exitVal;
		}

	private static class StreamReader implements Runnable
			{

	InputStream is;

	public StreamReader(InputStream is)
			{
			this.is = is;
			}

	public void run()
			{
			try
				{
				// Reads line by line until end of stream, which comes when the process closes that
				// pipe.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is), READER_BUFFER_SIZE);
				String data = reader.readLine();
				while (data != null)
					{
					logger.debug(data);
					data = reader.readLine();
					}
				reader.close();
				}
			catch (IOException ioe)
				{
				Logger.getLogger(StreamReader.class).error(ioe);
				}
			}

			}

public static void showError(String code, String description)
		{
		JOptionPane.showMessageDialog(null, code + ":: " + description, "Error", JOptionPane.ERROR_MESSAGE);
		}

  public static void initLog4j()
	  {
        // The path is resolved against the working directory, the same as the custom preferences
        // file.
        PropertyConfigurator.configure("etc/log4j.properties");
    	}


		}
