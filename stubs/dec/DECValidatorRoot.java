/*
 * Stand-in for the host application's validator base (package dec), written from how melvetor calls it:
 * a SAX parse of the declaration that checks each element against the tag table and the precedence table,
 * hands the element events to the implementation and serves it the element's attributes one by one.
 */
package dec;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class DECValidatorRoot extends DefaultHandler
{
	public Info _info;
	/** 0: full pass; 1: extract only, becomes 2 once the values are read and the parse stops */
	public int _extractValuesFlag;
	public boolean _writeDB;
	public long _integerValue;
	public Date _dateValue;
	public boolean _attributeOK;
	/** the errors of the last parse, as the host prints them */
	public final List<String> _errors = new ArrayList<String>();
	Object _params;

	private static final int DOCUMENT = 0, START = 1, END = 2;
	private static final SAXException STOP = new SAXException("extract only: values read");
	private final Map<String, Integer> _tagIds = new HashMap<String, Integer>();
	private final Set<Long> _precedence = new HashSet<Long>();
	private String _namespace;
	private long _lastEvent;
	private Map<String, String> _attributes = new HashMap<String, String>();
	private List<String> _read = new ArrayList<String>();
	private Object _atribList;

	public abstract void initializareDocument();
	public abstract void finalizareDocument(Info info);
	public abstract int validareStartTag(int tag);
	public abstract int validareEndTag(int tag);
	protected abstract DECDbAccessRoot getDbAccess();
	protected abstract void endDeclaratie(int status);

	protected void init(DECTag[] tags, long[] precedence, String namespace)
	{
		for (DECTag tag : tags) _tagIds.put(tag._name, tag._id);
		for (long transition : precedence) _precedence.add(transition);
		_namespace = namespace;
	}

	private static long event(int kind, int tag) { return ((long) kind << 24) | tag; }

	private static long transition(long from, long to) { return (from << 32) | to; }

	/** The document may open with the tag id. */
	public static long start(int id) { return transition(event(DOCUMENT, 0), event(START, id)); }

	/** The end of tag a may directly follow the start of tag b. */
	public static long endStart(int a, int b) { return transition(event(START, b), event(END, a)); }

	/** Parses the declaration file, handing its element events to the implementation. */
	public void parse(File file)
	{
		_errors.clear();
		_lastEvent = event(DOCUMENT, 0);
		initializareDocument();
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(file, this);
		}
		catch (Exception e) { if (e != STOP) addError(1, "", file.getName(), e.toString()); }
		finalizareDocument(_info);
	}

	/** @return the tag id, or null after reporting an element that the tag table does not hold */
	private Integer tag(String uri, String localName, int kind)
	{
		Integer id = _tagIds.get(localName);
		if (id == null || !_namespace.equals(uri))
		{
			if (kind == START)
				addError(1, "", localName, fillParams("elementul @0@ nu este definit in spatiul de nume @1@",
					new Object[]{localName, _namespace}));
			return null;
		}
		long event = event(kind, id);
		if (!_precedence.contains(transition(_lastEvent, event)))
			addError(1, "", localName, fillParams("elementul @0@ nu este permis in aceasta pozitie", new Object[]{localName}));
		_lastEvent = event;
		return id;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException
	{
		Integer id = tag(uri, localName, START);
		if (id == null) return;
		_attributes = new HashMap<String, String>();
		for (int i = 0; i < atts.getLength(); i++)
			if (atts.getURI(i).isEmpty()) _attributes.put(atts.getLocalName(i), atts.getValue(i));
		_read = new ArrayList<String>();
		validareStartTag(id);
		if (_extractValuesFlag == 2) throw STOP;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
	{
		Integer id = tag(uri, localName, END);
		if (id != null) validareEndTag(id);
	}

	/** Reads an attribute of the current element; reports it when mandatory and missing. */
	private String read(String name, int mandatory)
	{
		_read.add(name);
		_integerValue = 0;
		_dateValue = null;
		String value = _attributes.get(name);
		_attributeOK = true;
		if (value == null && mandatory != 0) attributeError(name, "atributul obligatoriu lipseste");
		return value;
	}

	private void attributeError(String name, String message)
	{
		_attributeOK = false;
		addError(1, "", name, message);
	}

	/** A whole number within [min, max], into _integerValue. */
	public String nextAttributeInInterval(long min, long max, String name, int decimals, int type, int mandatory)
	{
		String value = read(name, mandatory);
		if (value == null) return null;
		try
		{
			long n = Long.parseLong(value);
			if (n >= min && n <= max)
			{
				_integerValue = n;
				return value;
			}
		}
		catch (NumberFormatException e) { }
		attributeError(name, fillParams("valoarea '@0@' nu este un numar intreg intre @1@ si @2@", new Object[]{value, min, max}));
		return value;
	}

	/** Type 3: a date dd.MM.yyyy, into _dateValue; otherwise a text of at most maxLength characters. */
	public String nextAttribute(String name, int maxLength, int type, int mandatory)
	{
		String value = read(name, mandatory);
		if (value == null) return null;
		if (type == 3)
		{
			SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
			format.setLenient(false);
			if (value.matches("\\d\\d\\.\\d\\d\\.\\d{4}")) _dateValue = format.parse(value, new ParsePosition(0));
			if (_dateValue == null) attributeError(name, fillParams("'@0@' nu este o data de forma zz.ll.aaaa", new Object[]{value}));
		}
		else if (value.length() > maxLength)
			attributeError(name, fillParams("textul are mai mult de @0@ caractere", new Object[]{maxLength}));
		return value;
	}

	/** A Romanian fiscal code: 2 to 10 digits, the last being the control digit for the key 753217532. */
	public String nextAttributeAsCif(String name, int mandatory)
	{
		String value = read(name, mandatory);
		if (value != null && !isCif(value))
			attributeError(name, fillParams("'@0@' nu este un cod de identificare fiscala valid", new Object[]{value}));
		return value;
	}

	private static boolean isCif(String value)
	{
		if (!value.matches("\\d{2,10}")) return false;
		String key = "753217532";
		int last = value.length() - 1, sum = 0;
		for (int i = 1; i <= last; i++) sum += (value.charAt(last - i) - '0') * (key.charAt(9 - i) - '0');
		return sum * 10 % 11 % 10 == value.charAt(last) - '0';
	}

	/** The attribute names that the last element of this position was read with. */
	public void initializeAtribList(Object list) { _atribList = list; }

	/**
	 * Reports each attribute of the element that nothing read.
	 * @return the names read, or null when they are those handed in by initializeAtribList
	 */
	public Object finalizeAttribCheck()
	{
		for (String name : _attributes.keySet())
			if (!_read.contains(name)) attributeError(name, "atribut necunoscut");
		return _read.equals(_atribList) ? null : _read;
	}

	public void addError(int severity, String rule, String field, String message)
	{
		_errors.add(severity + " " + (rule + " " + field).trim() + ": " + message.trim());
	}

	/** Puts the values in place of @0@, @1@ ... */
	public String fillParams(String text, Object[] values)
	{
		for (int i = 0; i < values.length; i++) text = text.replace("@" + i + "@", String.valueOf(values[i]));
		return text;
	}

	/** @return the value without surrounding blanks, "" for null */
	public String adjustString(String value) { return value == null ? "" : value.trim(); }

	/** @return the parameters that the host handed in */
	public Object getParams() { return _params; }
}
