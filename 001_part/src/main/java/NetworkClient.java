import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Random;

public class NetworkClient {

	private volatile ArrayList<HeroStats> list = new ArrayList<HeroStats>();
	private HeroStats refreshStat;
	
	private int id = -1;
		
    String address = "127.0.0.1";
    
    private Socket s = null;
    private Socket s2 = null;
    OutputStream os = null;
    ObjectOutputStream oos = null;
    
    InputStream is = null;
    ObjectInputStream ois = null;

    
    public NetworkClient(){
    	establishConnection();
    	Random random = new Random();
    	this.id = random.nextInt();
    	
    }
   
    public ArrayList<HeroStats> getCollection(){
    	return list;
    }
    
    public void establishConnection() {

    	try {
            // Port 4445 on the local host. A failure here is only printed, which leaves the
            // streams null and the receiving thread unstarted.
            s = new Socket(address, 4445);
            
            s.setTcpNoDelay(true);
            
            os = s.getOutputStream();
            // The output stream is created first so its header goes out before the input stream's
            // constructor blocks waiting for the server's header.
            oos = new ObjectOutputStream(os);   
            
            //this stream will receive a list of hero stats from server.
            is = s.getInputStream();
            ois = new ObjectInputStream(is);
            // Only an ArrayList of HeroStats may be deserialized: java.lang.Object admits the list's
            // backing Object[], as Object itself is not serializable. Any other class is rejected.
            ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.util.ArrayList;java.lang.Object;HeroStats;!*"));
            
            receive();     
            
        } catch (IOException e) {
            e.printStackTrace();
            System.err.print("IO Exception");
        } catch (Exception e) {
        	e.printStackTrace();
            System.err.print("IO Exception");
		}
    }

    
    
    public void send(HeroStats stats) throws IOException {

    	try {
    		// Every outgoing snapshot carries this client's random id.
    		stats.id = id;
            oos.writeObject(stats);
            oos.flush();
            // Reset makes the next write send the reused stats object in full, not as a
            // back-reference to its first state.
            oos.reset();
            
        } catch (IOException e) {
            e.printStackTrace();
            System.err.print("IO Exception");
        }

        
       // Checked after writing so that the server receives the disconnect flag before the sockets
       // close.
       if( stats.disconnect == true){
    	   
    	   //disconnect sockets, streams.
    	   os.close();
    	   s.close();
    	   oos.close();
       		
    	   System.out.println("Connection Closed");
       }
       
    }
    
    public void receive(){
    	  	
    	Thread refresh = new Thread(){
    		public void run(){
    			boolean stop = false;
    			while(stop == false){
    				try{
    					// Each received list replaces the previous one whole. A stream error is
    					// printed and ends the loop; other read errors are printed and it keeps reading.
    					list = (ArrayList<HeroStats>)ois.readObject();
    				} catch (IOException e){
						System.out.println(e);
						stop = true;
    				} catch (Exception e){
						System.out.println(e);
					}
    			}
    		}
    	};
    	refresh.start();
    	
    }
}
