/*
 * Keeps the player's online score account: an id, a login and a server-issued hash, where id -1
 * means no account. load reads these from Account.dat and re-checks them with the server through
 * connect, falling back to the logged-out state on any failure; save writes the three lines back.
 * Ticking the checkbox or pressing the change-user button opens a login dialog. Its login call
 * hashes the password, posts it to the server, and takes the new id and hash from the reply. After
 * each load or dialog, the checkbox and the change-user button are set from whether id is -1.
 */
package launcher;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import utils.Utils;

/**
 * Options
 * 
 *
 */
public class LauncherOptionScore extends JPanel implements ActionListener
{
	private static final long serialVersionUID = 1L;
	private String title = "Sending Scores";
	// Components
	JCheckBox sendScores;
	JButton createAccount, changerUser;
	JLabel authorise, register;
	// Datas
	int id = -1;
	/**
	 * login stays null until setLogin is first called; hash is empty whenever no account is held.
	 */
	String login, hash = "";
	
	public LauncherOptionScore()
	{
		sendScores = new JCheckBox();
		createAccount = new JButton("Create an account");
		// Placeholder label; setLogin rewrites it as soon as a login is known.
		changerUser = new JButton("[] Changer User");
		
		// Listeners
		sendScores.addActionListener(this);
		createAccount.addActionListener(this);
		changerUser.addActionListener(this);
		
		// Labels
		authorise = new JLabel("<html>Authorise Battle Jump to send your scores to the Battle Jump Website.</html>", JLabel.CENTER);
		register = new JLabel("<html>To send your scores, you must posses<br/>a Battle Jump account. If you don't" +
				"<br/> have one, click on \"Create an account\". <br/>Don't worry it's totally free.</html>", JLabel.CENTER);
		
		// Layout
		JPanel sendScoreBox = new JPanel(new BorderLayout(5,5));
		sendScoreBox.add(sendScores, BorderLayout.WEST);
		sendScoreBox.add(authorise, BorderLayout.CENTER);
		
		JPanel bouttonPanel = new JPanel();
		bouttonPanel.add(createAccount);
		bouttonPanel.add(changerUser);
		
		setLayout(new GridLayout(4, 1, 5, 5));
		add(sendScoreBox);
		add(register, BorderLayout.CENTER);
		add(bouttonPanel);
		// The change-user button stays disabled until load or a login finds an account.
		setEnable(false);
	}

	/**
	 * Load the informations from the file
	 */
	public void load()
	{		
		// Read the account file
		BufferedReader buffer = null;
		try
		{
			buffer = new BufferedReader(new FileReader(new Utils().getPath()+"../../Data/Account.dat"));

			id = Integer.parseInt(buffer.readLine());
			setLogin(buffer.readLine());
			hash = buffer.readLine();
			buffer.close();
			
			// Credentials read from disk are kept only if the server confirms them; connect throws
			// otherwise.
			connect();
		}
		catch(Exception e)
		{
			// Init
			id = -1;
			setLogin("");
			hash = "";
		}
		
		if(id != -1)// Success
		{
			sendScores.setSelected(true);
			setEnable(true);
		}
		else// Fail
		{
			sendScores.setSelected(false);
			setEnable(false);
		}
	}
	
	/**
	 * Save the informations in the file
	 */
	public void save()
	{
		BufferedWriter buffer = null;
		try
		{
			buffer = new BufferedWriter(new FileWriter(new Utils().getPath()+"../../Data/Account.dat"));
			// The logged-out state is written as "-1", an empty login and an empty hash, which the
			// next load rejects because connect refuses id -1.
			buffer.write(id+"\n"+login+"\n"+hash);
			buffer.close();
		}
		catch(Exception e1){JOptionPane.showMessageDialog(null, "Error the account could not be saved : "+e1.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);}
	}
	
	/**
     * Connection au site
     * 
     * @throws Exception
     */
    private void connect() throws Exception
    {
		boolean ok = false;
		
		OutputStreamWriter writer = null;
		BufferedReader reader = null;
		
		// No request is sent when id is -1 or the hash is empty; ok stays false and the method
		// throws.
		if(id != -1 && !"".equals(hash))
		{
			String donnees = "id="+URLEncoder.encode(id+"", "UTF-8")+
							 "&hash="+URLEncoder.encode(hash, "UTF-8");
	
			URL urlConnect = new URL("https://www.author-site.example/BattleJump/Game/connect.php");
			URLConnection conn = urlConnect.openConnection();  
			// setDoOutput(true) makes the connection send the form body below as the request
			// content.
			conn.setDoOutput(true);  
			writer = new OutputStreamWriter(conn.getOutputStream());
			writer.write(donnees);
			writer.flush();
			writer.close();
			     
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	
			// Test pour voir si la connection a bien eut lieu
			try
			{
				// Only an exact first reply line CONNECTE counts as success. An empty reply makes
				// readLine return null and throw, which also reaches the reset in load.
				if(reader.readLine().equals("CONNECTE"))
				{ok = true;}
			}
			finally
			{reader.close();}
		}
		
		if(!ok)
		{throw new Exception();}
    }
	
	/**
	 * Log in
	 * 
	 * @param _login
	 * @param pass
	 * @return true if the login succeeded
	 */
    private boolean login(String _login, String pass)
    {
		boolean ok = false;
		
		OutputStreamWriter writer = null;
		BufferedReader reader = null;
		
		// The login is stored before the request and cleared again if the request fails.
		setLogin(_login);
		
		StringBuilder hex = new StringBuilder();
		try
		{
			//calcul le hash MD5 du mot de passe
			MessageDigest algorithm = MessageDigest.getInstance("MD5");
			
			algorithm.reset();
			algorithm.update(pass.getBytes());
			
			byte[] messageDigest = algorithm.digest();
			
			// The MD5 digest is hex-encoded: each byte is masked to 0-255 and padded to two
			// lowercase digits. For example, byte -1 gives "ff" and 10 gives "0a", so the result
			// has 32 characters.
			for (int i=0; i<messageDigest.length; i++)
			{
				if((messageDigest[i] & 0xFF) < 0x10)
				{hex.append("0");}

				hex.append(Integer.toString(messageDigest[i] & 0xFF, 0x10));
			}
		}
		catch(Exception e){}
		
		try
		{
			// The login name travels in the id field and the hex digest in the password field.
			String donnees = "id="+URLEncoder.encode(login, "UTF-8")+
							 "&password="+URLEncoder.encode(hex.toString(), "UTF-8");
			
			URL urlConnect = new URL("https://www.author-site.example/BattleJump/Game/login.php");
			URLConnection conn = urlConnect.openConnection();  
			conn.setDoOutput(true);  
			writer = new OutputStreamWriter(conn.getOutputStream());
			writer.write(donnees);
			// After the body is sent, the reply must hold the id on its first line and the hash on
			// its second. A non-numeric id throws and resets everything to logged out.
			writer.flush();
			     
			// Lecture des réponses du serveur et test pour voir si la connexion a bien eut lieu
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			// Si le login a réussi
			id = Integer.parseInt(reader.readLine());
			hash = reader.readLine();
			ok = true;
		}
		catch(Exception e)
		{
			// Init
			id = -1;
			setLogin("");
			hash = "";
		}
		finally
		{
			// Each close is guarded on its own, so a stream left null by an early failure does not
			// stop the other close.
			try{writer.close();}catch(Exception e1){}
			try{reader.close();}catch(Exception e1){}
		}
		
		return ok;
	}
	
	/**
	 * Disply a log-in Box
	 */
	private void changeInformations()
	{
		JTextField login = new JTextField();
		JPasswordField pass = new JPasswordField();
		JPanel infos = new JPanel(new GridLayout(2, 2, 5, 5));
		infos.add(new JLabel("Login : "));
		infos.add(login);
		infos.add(new JLabel("Password : "));
		infos.add(pass);

		// Cancelling the dialog leaves the account unchanged.
		if(JOptionPane.showConfirmDialog(this, infos, "Log-in", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
		{
			if(!login(login.getText(), new String(pass.getPassword())))
			{JOptionPane.showMessageDialog(null, "Error the login, or password you gave seams to be incorrect", "Error", JOptionPane.ERROR_MESSAGE);}
		}
		// The checkbox is reset from id, so ticking it and then cancelling while logged out
		// unticks it again.
		if(id != -1)// Success
		{
			sendScores.setSelected(true);
			setEnable(true);
		}
		else// Fail
		{
			sendScores.setSelected(false);
			setEnable(false);
		}
	}
	
	/**
	 * Display the Web Page to register the details
	 */
	private void register()
	{
		String url = "http://www.author-site.example/BattleJump/register";

		try
		{
			Runtime runtime = Runtime.getRuntime();
			// Linux/Mac go here
			if(System.getProperty("file.separator").equals("/"))
			{
				// A French system language selects the -fr- page; any other language selects the
				// -en- page.
				if(System.getProperty("user.language").equals("fr"))
				{
					try{runtime.exec("firefox "+url+"-fr-battle-jump-level-manager.html");}catch(Exception e1){}
					runtime.exec("safari "+url+"-fr-battle-jump-level-manager.html");
				}
				else
				{
					try{runtime.exec("firefox "+url+"-en-battle-jump-level-manager.html");}catch(Exception e1){}
					runtime.exec("safari "+url+"-en-battle-jump-level-manager.html");
				}
			}
			else
			{// Windows go here
				// On Windows the page is handed to the start command of cmd.
				if(System.getProperty("user.language").equals("fr"))
				{runtime.exec("cmd /c start "+url+"-fr-battle-jump-level-manager.html");}
				else
				{runtime.exec("cmd /c start "+url+"-en-battle-jump-level-manager.html");}
			}
		}
		catch(Exception e1){}
	}
	
	public void setLogin(String _login)
	{
		login = _login;
		// For example, login "player1" gives "[player1] Change User", and an empty login gives "[]
		// Change User".
		changerUser.setText("["+login+"] Change User");
	}

	/**
	 * Only the change-user button is toggled; the checkbox and the create-account button stay
	 * enabled.
	 */
	public void setEnable(boolean b)
	{changerUser.setEnabled(b);}

	public String getTitle()
	{return title;}
	
	/**
	 * Listeners
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == sendScores)
		{
			if(sendScores.isSelected())
			{changeInformations();}
			else
			{
				// Unticking logs out in memory only. Account.dat changes when save is next called
				// by the launcher's save button.
				setEnable(false);
				
				// Init
				id = -1;
				setLogin("");
				hash = "";
			}
		}
		else if(e.getSource() == createAccount)
		{register();}
		else if(e.getSource() == changerUser)
		{changeInformations();}
	}
}
