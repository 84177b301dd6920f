import java.applet.Applet;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;

public class LoginApplet extends Applet implements ActionListener {

  TextField username;
  TextField password;
  TextField test;
  Label message;
  Button login;
  Button Cancel;
  String codeBase;
  String servlet;
  String nextDoc;
  String sessionId;
  Choice domch;

  public void init() {
	codeBase=String.valueOf(getCodeBase());
	
  	servlet=getParameter("servlet" );
  	if(servlet!=null && servlet.startsWith("/") && codeBase.endsWith("/") ) {
  		// get the codeBase without the last char.
  		codeBase=codeBase.substring(0,codeBase.length()-1);
  	}

  	sessionId=getParameter("id" );
  	String OSType=getParameter("OSType");

	String sDomainList=getParameter("domainList");
	domch=new Choice();
	StringTokenizer st=new StringTokenizer(sDomainList,";");
	while(st.hasMoreTokens()){
		String sTemp=st.nextToken();
		domch.add(sTemp);
	}
	
    setBackground(Color.white);
    Panel p=new Panel();
    p.setFont(new Font("Arial",Font.BOLD,12));
   if(OSType.equals("1")){
	    p.setLayout(new GridLayout(6,2,20,5));
   }
   else{
	    p.setLayout(new GridLayout(4,2,20,5));
   }
    p.add(new Label("Username:"));
    username=new TextField(10);
    p.add(username);
    p.add(new Label("Password:"));
    password=new TextField(10);
    password.setEchoCharacter('*');
    p.add(password);
    
    password.addActionListener(this);
    
    if(OSType.equals("1")){
	    p.add(new Label("Domain:"));
	    p.add(domch);
    }
    
    login=new Button("Login");
    p.add(login);
    login.addActionListener(this);
    Cancel=new Button("Cancel");
    p.add(Cancel);
    Cancel.addActionListener(this);
    add(p);
  
  }

	public void actionPerformed(ActionEvent e) {
		try{
			String cmd=e.getActionCommand();
			Object obj=e.getSource();
			boolean valid;
			if(cmd.equals("Login") || obj==password){
				String sUsername=username.getText();
				String sPassword=password.getText();
				String sDomain=domch.getSelectedItem();
				valid=false;
				try{
					valid=validate(sUsername,sPassword,sDomain);
				} catch(Exception ex) {
					ex.printStackTrace();
				}
				if(valid) {
					try{
						getAppletContext().showDocument(new URL(nextDoc));
					}catch(Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}catch(Exception e1){}
	}

	// encrypt/decrypt methods
	
	private void DellCrypto2(byte[] rgbData, int dwSize, int dwMode) {
		/* Internal function which does all the real work.
		 *
		 * This is a symmetric encryption method working on the bytes from
		 * offset 5 on. Each byte is combined with a running secret and a
		 * sliding seed; the secret is advanced with the plain byte, so
		 * dwMode 0 decrypts and any other mode encrypts.
		 */
		byte input; // input character
		byte output; // output character
		byte seed; // sliding window content

		int i; // generic counter
		int j; // generic counter

		byte[] pbyte = "password".getBytes(); // algorithm data
		int sSize = pbyte.length; // algorithm data size

		byte rgbSecret = 0; // secret
		for (i = 0; i < sSize; i++)
			rgbSecret += pbyte[i];

		seed = 0x55; // 01010101
		j = 0;

		for (i = 5; i < dwSize; i++) {
			input = rgbData[i];
			output = (byte)
			((input & ~rgbSecret & seed) | (~input & ~rgbSecret & ~seed)
					| (~input & rgbSecret & seed) | (input & rgbSecret & ~seed));

			seed = (byte)(~seed + pbyte[j]); // slide for seed
			if (++j >= sSize)
				j = 0;

			// Get next rgbSecret[i].
			if (dwMode == 0)
				rgbSecret += output;
			else
				rgbSecret += input;
			rgbData[i] = output;
		}
	} // end DellCrypto2
	
	public byte[] DellEncryptEx(byte[] rgbData) {
		/*
		 * Encrypt the input buffer.
		 * Return the output buffer.
		 */
		int dwSize = rgbData.length;
		byte[] tempTarget = new byte[dwSize+5];
		int temp = dwSize+1;// Add 1 to include type.
		// Extend the input buffer to contain the extra 4 bytes at the beginning to include the input buffer's actual length.
		tempTarget[0]=(byte)(temp & 255);
		tempTarget[1]=(byte)((temp >>> 8) & 255);
		tempTarget[2]=(byte)((temp >>> 16) & 255);
		tempTarget[3]=(byte)((temp >>> 24) & 255);
		tempTarget[4]=(byte)1;// encryption type
		for(int i=0;i<dwSize;i++)
			tempTarget[i+5]=rgbData[i];
		dwSize=tempTarget.length;

		int dwMode = 1;// mode for encryption
		DellCrypto2(tempTarget, dwSize, dwMode);

		return tempTarget;
	}

	public byte[] DellDecryptEx(byte[] rgbData) {
		/*
		 * Decrypt the input buffer.
		 * Return the output buffer.
		 */
		byte[] tempTarget = null;
		// Check type.
		switch(rgbData[4]){
			case 1: DellCrypto2(rgbData, rgbData.length, 0);break;// decryption method
			default: 
				tempTarget=new byte[rgbData.length];
				for(int i=0;i<tempTarget.length;i++)
					tempTarget[i]=0;
				return tempTarget;
		}
		// Fill in the target.
		tempTarget = new byte[rgbData.length-5];
		for(int i=0;i<rgbData.length-5;i++)
			tempTarget[i] = rgbData[i+5];
		return tempTarget;
	}

	protected boolean validate(String loginname, String headerpassword,
			String odomain) throws Exception {
		boolean logaccepted=false;

		URLConnection conn=null;

	    String sCodeBase1=codeBase.substring(0,codeBase.lastIndexOf("/oma/Applet"));
		String url = sCodeBase1+servlet;
		URL servletURL = new URL(url);
		try{
			conn = servletURL.openConnection();  
		}catch(Exception e){
			throw e;
		}
		conn.setUseCaches(false);
		conn.setDoOutput(true);
		conn.setDoInput(true);
		try{
			// Write the sessionid first
			ByteArrayOutputStream oStm = new ByteArrayOutputStream();
			DataOutputStream outputStream = new DataOutputStream(oStm);
			outputStream.writeUTF(sessionId);
			outputStream.writeUTF(loginname);
			if(!headerpassword.equals("")){
				byte[] rgbEncrypt=DellEncryptEx(headerpassword.getBytes());
				outputStream.writeUTF(new String(rgbEncrypt,"ISO-8859-1"));
			}
			else{
				outputStream.writeUTF("");
			}
			outputStream.writeUTF(odomain);
			outputStream.flush();
			byte[] oByteArray = oStm.toByteArray();
			conn.setRequestProperty("Content-type","application/octet-stream");
			conn.setRequestProperty("Content-length",String.valueOf(oByteArray.length));
			// Now post the username/password
			DataOutputStream oOutput = new DataOutputStream(conn.getOutputStream());
			oOutput.write(oByteArray);
			oOutput.flush();
			oOutput.close();
			// Now read the login return status
			DataInputStream iStm = new DataInputStream(conn.getInputStream());
			logaccepted = iStm.readBoolean();
			if (logaccepted == true) {
	        	// We validated ok, read the page to display next
				nextDoc = iStm.readUTF();
			}
	      	iStm.close();
		}catch(Exception ex){
			throw ex;
		}
	    return(logaccepted);
    }
	
}
