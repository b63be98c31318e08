/*
 * Holds one connection-history record that also carries a target IP, and converts it to and from
 * bytes. serialize puts the fields into a HashMap under fixed string keys and writes the map with
 * Java object serialization. deserialize reads the map back and rebuilds an entry from the same
 * keys, so the keys and value types must match in both methods. fromConnectionEntry copies a
 * parsed ConnectionEntry.
 */
package com.ixnevan.teamviewerlib;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ConnectionEntryWithIPs 
{
	private String name;
	private long connectionId;
	private String targetIp;
	private ConnectionType type;
	private Date startTime;
	private Date endTime;
	private SessionResult result;
	private String password;
	private boolean partnerListSession;
	private int partnerListBuddyId;
	private String partnerListBuddyIdString;
	
	/**
	 * Every field is first reset to its default and then the four arguments are applied; the
	 * remaining fields are filled through setters.
	 */
	public ConnectionEntryWithIPs(long connectionId, String password, ConnectionType type, String targetIp)
	{
        this.name = "";
        this.connectionId = 0;
        this.targetIp = "";
        this.type = ConnectionType.Unknown;
        this.startTime = null;
        this.endTime = null;
        this.result = SessionResult.Unknown;
        this.password = null;
        this.partnerListSession = false;
        this.partnerListBuddyId = 0;
        this.partnerListBuddyIdString = null;
        
        this.connectionId = connectionId;
        this.password = password;
        this.type = type;
        this.targetIp = targetIp;
	}
	
	public static ConnectionEntryWithIPs fromConnectionEntry(ConnectionEntry connectionEntry)
	{
		// The target IP is set to empty because ConnectionEntry has none.
		ConnectionEntryWithIPs fromConnectionEntry = new ConnectionEntryWithIPs(connectionEntry.getConnectionId(),connectionEntry.getPassword(),connectionEntry.getType(),"");
        
        fromConnectionEntry.setEndTime(connectionEntry.getEndTime());
        fromConnectionEntry.setPartnerListBuddyId(connectionEntry.getBuddyId());
        fromConnectionEntry.setPartnerListBuddyIdString(connectionEntry.getBuddyIdString());
        fromConnectionEntry.setPartnerListSession(connectionEntry.isPartnerSession());
        fromConnectionEntry.setResult(connectionEntry.getResult());
        fromConnectionEntry.setStartTime(connectionEntry.getStartTime());
        fromConnectionEntry.setName(connectionEntry.getName());
		
		return fromConnectionEntry;
	}
	
	/**
	 * Returns null if the bytes cannot be read as an object stream, for example an empty array
	 * with no stream header, or if the stored object's class is unknown. The number and flag
	 * values are unboxed from the map with casts, so each key must hold the type that serialize
	 * wrote.
	 */
	public static ConnectionEntryWithIPs deserialize(byte[] data)
	{
		ConnectionEntryWithIPs entryToReturn = null;

		try
		{
			ByteArrayInputStream bytesInStream = new ByteArrayInputStream(data);
			ObjectInputStream s = new ObjectInputStream(bytesInStream);
	        Map map = null;
	        
	        try 
	        {
	        	map = (Map)s.readObject();
	        }
	        catch(NegativeArraySizeException negArrSizeExc)
	        {
	        	Logging.logError("ConnectionEntryWithIPs","error in deserialization: " + negArrSizeExc.getMessage());
	        	return null;
	        }
	        
			// "m_DynGateID" holds the connection id, which serialize writes as a boxed Long.
			long connectionId = (Long)map.get("m_DynGateID");
			String targetIp = (String)map.get("m_TargetIP");
			ConnectionType connectionType = (ConnectionType)map.get("m_ConnectionType");
			String password = (String)map.get("m_Password");
			
			// name is not stored in the map, so a deserialized entry keeps an empty name even when
			// the serialized one had a name.
			entryToReturn = new ConnectionEntryWithIPs(connectionId, password, connectionType,targetIp);
			entryToReturn.setEndTime((Date)map.get("m_EndTime"));
			entryToReturn.setPartnerListBuddyId((Integer)map.get("m_PartnerListBuddyID"));
			entryToReturn.setPartnerListBuddyIdString((String)map.get("m_PartnerListBuddyIDString"));
			entryToReturn.setPartnerListSession((Boolean)map.get("m_PartnerListSession"));
			entryToReturn.setResult((SessionResult)map.get("m_SessionResult"));
			entryToReturn.setStartTime((Date)map.get("m_StartTime"));
		}
		catch (StreamCorruptedException e) 
		{
			Logging.logError("ConnectionEntryWithIPs", "ConnectionEntryWithIPs( byte[] ): could not deserialize object - StreamCorruptedExc : " + e.getMessage());
		}
		catch (IOException e) 
		{
			Logging.logError("ConnectionEntryWithIPs", "ConnectionEntryWithIPs( byte[] ): could not deserialize object - IOException: " + e.getMessage());
		}
		catch (ClassNotFoundException e) 
		{
			Logging.logError("ConnectionEntryWithIPs", "ConnectionEntryWithIPs( byte[] ): could not deserialize object - ClassNotFoundExc: " + e.getMessage());
		}
        catch (IllegalArgumentException e)
        {
        	Logging.logError("ConnectionEntryWithIPs", "error in deserialization: " + e.getMessage());
			return null;
        }
	
		return entryToReturn;
	}
	
	public Date getStartTime()
	{
		return startTime;
	}
	
	public void setPartnerListBuddyId(int partnerListBuddyId)
	{
		this.partnerListBuddyId = partnerListBuddyId;
	}
	
	public void setResult(SessionResult result)
	{
		this.result = result;
	}
	
	public void setPassword(String password)
	{
		this.password = password;
	}
	
	public void setStartTime(Date startTime)
	{
        this.startTime = startTime;
	}
	
	public void setPartnerListSession(boolean partnerlistsession)
	{
		this.partnerListSession = partnerlistsession;
	}
	
	public Date getEndTime()
	{
		return endTime;
	}
	
	public void setPartnerListBuddyIdString(String partnerlistBuddyIdString)
	{
		this.partnerListBuddyIdString = partnerlistBuddyIdString;
	}
	
	public void setEndTime(Date endTime)
	{
		this.endTime = endTime;
	}
	
	public long getConnectionId()
	{
		return connectionId;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public ConnectionType getType()
	{
		return type;
	}
	
	public String getName()
	{
		return name;
	}
	
	public SessionResult getResult()
	{
		return result;
	}
	
	public String getTargetIp()
	{
		return targetIp;
	}

	/**
	 * Values go in autoboxed (Long, Integer, Boolean) and the enums and Dates by reference, so
	 * everything placed in the map must be serializable. Returns an empty array, not null, if
	 * writing fails.
	 */
	public byte[] serialize()
	{
		 Map map = new HashMap();
		 
		 map.put("m_DynGateID", connectionId);
		 map.put("m_TargetIP", targetIp);
		 map.put("m_ConnectionType", type);
		 map.put("m_StartTime", startTime);
		 map.put("m_EndTime", endTime);
		 map.put("m_SessionResult", result);
		 map.put("m_Password",password);
		 map.put("m_PartnerListSession",partnerListSession);
		 map.put("m_PartnerListBuddyID",partnerListBuddyId);
		 map.put("m_PartnerListBuddyIDString", partnerListBuddyIdString);
		 
		 byte[] byteArray = null;
		 
		 ByteArrayOutputStream baos = new ByteArrayOutputStream();
		 ObjectOutputStream oos;
		 
		 try 
		 {
			 oos = new ObjectOutputStream(baos);
			 oos.writeObject(map);
			 // Closing flushes the object stream so that toByteArray sees every byte.
			 oos.close();
			 byteArray = baos.toByteArray();
		 }
		 catch (IOException e)
		 {
			 Logging.logError("ConnectionEntryWithIPs", "serialize(): could not serialize object");
			 byteArray = new byte[0]; 
		 }
		 
		 return byteArray;
	}	
}
