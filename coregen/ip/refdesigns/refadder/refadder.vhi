component refadder port (
	a: IN std_logic_VECTOR(3 downto 0);
	b: IN std_logic_VECTOR(3 downto 0);
	c: IN std_logic;
	ce: IN std_logic;
	ci: IN std_logic;
	clr: IN std_logic;
	s: OUT std_logic_VECTOR(4 downto 0));
end component;


yourInstance : refadder port map (
	a => a,
	b => b,
	c => c,
	ce => ce,
	ci => ci,
	clr => clr,
	s => s);
