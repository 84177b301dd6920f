package com.selnenia.oma.common;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Properties;

public class OMALogging {

	// Logging targets
	public static final int cFile = 0;		// output to oma.log
	public static final int cOSLog = 1;		// OS logger target (currently the console)
	public static final int cConsole = 2;	// output to the application console
	public static final int cCustom = 3;	// custom target (currently the console)

    // Logging levels:
	//	0 = off (no auditing)
	//	1 = errors
	//	2 = warnings
	//	3 = informational (connect/disconnect, startup, etc)
	//	4 = verbose
	//	5 = core low trace
	//	6 = application low trace
	//	7 = core high trace
	//	8 = application high trace
	//	9 = debug (tons of stuff)
	//  10 = upper bound (not a valid level)
	public static final int cOff = 0;
	public static final int cError = 1;
	public static final int cWarning = 2;
	public static final int cInformation = 3;
	public static final int cVerbose = 4;
	public static final int cTraceCoreLow  = 5;
	public static final int cTraceApplicationLow = 6;
	public static final int cTraceCoreHigh  = 7;
	public static final int cTraceApplicationHigh = 8;
	public static final int cDebug = 9;
	public static final int cLast = 10;
	
	// Singleton Methods
	public static synchronized OMALogging getInstance() {
		if (m_this != null)
			return m_this;
		else {
			m_this = new OMALogging();
			return m_this;
		}
	}
	
	// Get the logging object's output stream
	public OutputStream getOutputStream() {
		return (m_ostream);
	}
	
	// Gets logging target
	public int getLogTarget() {
		return m_nTarget;
	}
	
	// Gets current logging level
	public int getLogLevel() {
		return m_nLogLevel;
	}
	
	/************************************************************************************************/
	/**
	* This method is used to write out a object to the object's output stream.
	* 
	* @param log level, object -- log level and object to be logged.
	*/
	public synchronized OMALogging write(int nLevel, String oOutput) {
		// First - we open the device (if necessary).
		if (m_nTarget == cFile) {
			startLogging(); // open file
		}
		
		// Second - we output the information.
	    if( (m_ostream != null) && (nLevel <= m_nLogLevel) )
	    {
	        try {
	        	if (m_bUseTimeStamp == true) {
	        		// write a 16 character timestamp for each line
	        		// the timestamp's format is: yyyy MM dd _ HH mm ss <space> (one final trailing space)
	        		Calendar oDate = Calendar.getInstance();
	        		String sLogString = oDate.get(Calendar.YEAR)
	        			+ String.valueOf(oDate.get(Calendar.MONTH) + 101).substring(1) + String.valueOf(oDate.get(Calendar.DAY_OF_MONTH) + 100).substring(1) + "_"
	        			+ String.valueOf(oDate.get(Calendar.HOUR_OF_DAY) + 100).substring(1) + String.valueOf(oDate.get(Calendar.MINUTE) + 100).substring(1) + String.valueOf(oDate.get(Calendar.SECOND) + 100).substring(1) + " ";
	    			m_ostream.writeBytes(sLogString);
	        	}
	        	m_ostream.writeBytes(oOutput);
	        	m_ostream.writeBytes("\r\n");	// linefeed at the end of traces (for console/os)
    			m_ostream.flush();
	        } catch (IOException e) {
	        	
	        	// Error case -- fall back to the console.
	        	System.out.println("OMALogging.write: write to target logging device failed; attempting the console.");
	        	System.out.println(oOutput);
	        }
	    }
	    
	    // Third - we release the device (if necessary).
		if (m_nTarget == cFile) {
			stopLogging();
		}
		
		return this;
	}
	
	//set the logging target -- this shuts down the current target, opens the new one
	public synchronized OMALogging setLogTarget(int nNewTarget) {
		if( nNewTarget < cFile || nNewTarget > cCustom ) {
			return this;	//bad target
		}
		
		if( m_nTarget != nNewTarget )
		{
			stopLogging();
			m_nTarget = nNewTarget;
			startLogging();
		}
		return this;
	}
	
	//set the logging level
	public synchronized OMALogging setLogLevel(int nNewLevel) {
		if (nNewLevel < cOff) {
			return this;	//bad level
		}
		if (nNewLevel < cLast) {
			m_nLogLevel = nNewLevel;
		}
		return this;
	}
	
	protected synchronized void setUseTimeStamp(boolean bUseTimeStamp) {
		m_bUseTimeStamp = bUseTimeStamp;
	}

	//opens the logging mechanism
	protected void startLogging(){

		// switch on the target type, and point to whatever is being used for logging
		switch( m_nTarget ) {
			case cFile: //file
				try
				{
					stopLogging();
					m_ostream = new DataOutputStream(m_fstream = new FileOutputStream("oma.log",true));
			    } catch (FileNotFoundException e) {
			    	System.out.println("OMALogging.startLogging: Cannot open log file, defaulting to console.");
			    	m_ostream = new DataOutputStream(System.out);
			    } catch (Exception e) {
			    	System.out.println("OMALogging.startLogging: exception " + e.toString() + " opening oma.log");
			    	m_ostream = new DataOutputStream(System.out);
			    }
			    break;
			    
			case cOSLog: // OS Logger
			    m_ostream = new DataOutputStream(System.out);
			    break;
			    
			case cConsole: //console
			    m_ostream = new DataOutputStream(System.out);
			    break;
			    
			case cCustom: // custom
			    m_ostream = new DataOutputStream(System.out);
			    break;
		}
	}
	
	//releases the logging stream
	protected void stopLogging(){
		try {
			if (m_fstream != null)
				m_fstream.close();
		} catch (IOException e) {
		}
		m_fstream = null;
		m_ostream = null;
	}
	
	// Constructors and singleton
	protected OMALogging() {
		// Get logging parameters from the current configuration and system environment
	    String sLogLevel = null;
	    String sLogTarget = null;
	    String sUseTimeStamp = null;
	    
	    String line = null;
	    Properties omaProps = null;
	    File f = null;
		
		try {

			//the configuration file name is fixed
			f = new File( "oma.properties" );
			
			// if we can't open this, we don't worry
		    if( f.exists() ) {
				try (FileInputStream in = new FileInputStream(f)) {
					omaProps = new Properties();
					omaProps.load( in );
					
					// get out the properties
					sLogLevel = omaProps.getProperty( "logging.level", "1" );
					sLogTarget = omaProps.getProperty( "logging.target", "-1" );
					sUseTimeStamp = omaProps.getProperty( "logging.usetimestamp" );
			    } catch (FileNotFoundException e) {
			    	// We'll let this go
			    } catch (IOException e) {
			    	// We'll let this go
			    }
		    }
		    
		    // Now finally, check to see if we have any system properties which override these settings.
		    line = System.getProperty( "logging.level" );
		    if( line != null ) {
		    	sLogLevel = line;
		    }
		    line = System.getProperty( "logging.target" );
		    if( line != null ) {
		    	sLogTarget = line;
		    }
		    line = System.getProperty( "logging.usetimestamp" );
		    if( line != null ) {
		    	sUseTimeStamp = line;
		    }
		    
		    // Now we move the parameters over into the class (with possible default value)
		    // note that if an invalid value is specified, it's ignored!
			try {
				if( sLogLevel != null ) {
					setLogLevel(Integer.parseInt(sLogLevel));
				}
				if( sLogTarget != null ) {
				    setLogTarget(Integer.parseInt( sLogTarget ));
				}
				if( sUseTimeStamp != null ) {
				    setUseTimeStamp(!sUseTimeStamp.equalsIgnoreCase("false"));
				}
			} catch( NumberFormatException e ) {
			}
		} catch( Exception e ) {
		}
	}

	// Attributes
	protected int m_nLogLevel=cError;
	protected int m_nTarget=-1;
	protected boolean m_bUseTimeStamp=false;
	
	// The actual output stream
	protected DataOutputStream m_ostream;
	protected FileOutputStream m_fstream;	// oma.log while it is open
	
	// Singleton instance
	private static OMALogging m_this = null;
	
	/**
	* This method provides the unit test scaffolding for this class.
	*/
	public static void unitTest( String[] args ) {
		try {
			Thread.sleep(1000);
		} catch( InterruptedException e ) {
		}
		System.out.println("OMALogging.unitTest: entering");
		
		// Test the output to System.out
		OMALogging.getInstance().setLogTarget( OMALogging.cConsole );
		
		// this one shouldn't print, low log level
		System.out.println("OMALogging.unitTest: something that doesn't print");
		OMALogging.getInstance().write( OMALogging.cVerbose, "OMALogging.unitTest: Using the logging object." );
		
		// this one should print, high log level
		OMALogging.getInstance().setLogLevel( OMALogging.cTraceCoreLow );
		System.out.println("OMALogging.unitTest: something that prints");
		OMALogging.getInstance().write( OMALogging.cTraceCoreLow, "OMALogging.unitTest: Using the logging object." );
		
		try {
			Thread.sleep(1000);
		} catch( InterruptedException e ) {
		}
		
		return;
	}

}
