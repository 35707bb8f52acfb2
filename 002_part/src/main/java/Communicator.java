import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

public class Communicator {
	
	private int removeIndexFromList;
	private ArrayList<HeroStats> list;// synchronized on this.list
	private Socket socket;
	private int numberOfPlayers;
	private ServerSocket ss;
	private final Communicator c;
	private boolean newClient;
	private HeroStats pokus;

	public Communicator() {
		list = new ArrayList<>();
		socket = null;
		numberOfPlayers = -1;
		ss = null;
		c = this;
		pokus = new HeroStats();
		establishConnection();
	}

	public void establishConnection() {
		try {
			ss = new ServerSocket(4445);
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("Server error");
			return;
		}

		while (true) {
			try {
				socket = ss.accept();
				numberOfPlayers++;
				// each client gets its own receiving and sending thread
				receive();
				send();
				System.out.println("connection Established");
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("Connection Error");
			}
		}
	}

	// -------------------------------------------------------------------------------------------------------------

	public void receive() {
		ServerThread serverThread = new ServerThread(socket) {

			@Override
			public void run() {
				InputStream is = null;
				ObjectInputStream ois = null;
				HeroStats stat = new HeroStats();// last HeroStats object that this client sent
				boolean stop = false;// if this is true the receiving thread will be terminated

				try {
					s.setTcpNoDelay(true);
					is = s.getInputStream();
					ois = new ObjectInputStream(is);
					ois.setObjectInputFilter(info -> {
						Class<?> type = info.serialClass();
						if (type == null) {
							return ObjectInputFilter.Status.UNDECIDED;
						}
						return type == HeroStats.class ? ObjectInputFilter.Status.ALLOWED
								: ObjectInputFilter.Status.REJECTED;
					});

				} catch (Exception e) {
					System.out.println(e);
					stop = true;
				}

				while (stop == false) {// receives HeroStats from the client until the connection fails

					// READ THE DATA

					try {
						stat = (HeroStats) ois.readObject();
					} catch (IOException e) {
						System.out.println(e);
						System.out.println("IO Error/ Client " + this.getName() + " terminated abruptly");
						stop = true;
					} catch (NullPointerException e) {
						System.out.println("Client " + this.getName() + " Closed");
						stop = true;
					} catch (Exception e) {
						System.out.println(e);

						stop = true;
					}

					// modify or add hero in the list
					boolean idFound = false;

					synchronized (list) {
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).id == stat.id) {
								list.set(i, stat);
								idFound = true;
							}
						}

						if (idFound == false) {
							list.add(stat);
						}
					}
					// the client is gone, so the shared list is emptied
					if (stop == true) {
						synchronized (list) {
							list.clear();
						}
					}
				} // end of while
				// the connection is over, so its socket is closed; that also ends the sending thread
				try {
					s.close();
				} catch (IOException e) {
					System.out.println(e);
				}
			}// end of run
		};
		serverThread.start();
	}

	public void send() {
		ServerThread serverThread = new ServerThread(socket) {

			@Override
			public void run() {

				OutputStream os = null;
				ObjectOutputStream oos = null;

				boolean stop = false;

				try {
					os = s.getOutputStream();
					oos = new ObjectOutputStream(os);

				} catch (NullPointerException e) {
					System.out.println("Client " + this.getName() + " Closed");
					stop = true;
				} catch (Exception e) {
					System.out.println(e);
					stop = true;
				}

				while (stop == false) {// sends the whole list to the client every 10 ms until the connection fails

					// SEND THE DATA

					try {
						Thread.sleep(10);
					} catch (Exception e) {
						System.out.println(e);
					}

					try {
						synchronized (list) {
							oos.writeObject(list);
							oos.flush();
							oos.reset();
						}
					} catch (IOException e) {
						System.out.println(e);
						System.out.println("IO Error/ Client " + this.getName() + " terminated abruptly");
						stop = true;
					} catch (NullPointerException e) {
						System.out.println("Client " + this.getName() + " Closed");
						stop = true;
					} catch (Exception e) {
						System.out.println(e);
						stop = true;
					}

				} // end of while
			}// end of run
		};
		serverThread.start();
	}
	
	class ServerThread extends Thread {
		Socket s;

		public ServerThread(Socket s) {
			this.s = s;
		}

		@Override
		public void run() {
			
		}
	}
}
